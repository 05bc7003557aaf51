/*
 * Runs a one-to-one chat screen on the Hyphenate EMClient SDK: it loads the conversation with the
 * peer whose id comes in the "userId" extra, shows it through ChatMessageAdapter, and sends text,
 * emoticon, voice, image and card messages. initViews wires the input bar, emoticon pages, voice
 * recorder and pull-to-refresh, then calls loadConversation and initMessageList before any
 * automatic send, because every send path reads conversation and refreshes chatAdapter. Outgoing
 * messages carry the local user's profile from AppContext.userPrefs in fromxns* attributes and,
 * except text and card messages to the "service" peer, the peer's profile in xns* attributes.
 * Older history is paged in from the local database 20 messages at a time, guarded by
 * loadingMoreHistory and hasMoreHistory. Results from the camera, the gallery and other screens
 * come back through onActivityResult by request code, and card messages can also arrive as
 * EventBus events.
 */
package com.teldavio.xnsapp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.VoiceRecorder;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ChatMessageAdapter;
import com.teldavio.xnsapp.adapter.ExpressionAdapter;
import com.teldavio.xnsapp.adapter.ExpressionPagerAdapter;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.huanxin.HuanxinUtils;
import com.teldavio.xnsapp.huanxin.VoicePlayback;
import com.teldavio.xnsapp.huanxin.db.UserDao;
import com.teldavio.xnsapp.huanxin.domain.ResendMessageEvent;
import com.teldavio.xnsapp.huanxin.domain.RobotUser;
import com.teldavio.xnsapp.utils.ImageFileUtils;
import com.teldavio.xnsapp.utils.ImageUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.ExpandGridView;
import com.teldavio.xnsapp.widget.PasteEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity {

    /**
     * Peer profile from the launching intent. When any one of nickName, friendAvatar or friendId
     * is empty and the conversation has a last message, the send methods take the peer attributes
     * from that message instead of from these fields.
     */
    private String nickName;
    private String friendId;
    private String friendAvatar;
    /**
     * When non-empty, scheduleText is sent once as a plain text message at the end of setup.
     */
    private String scheduleText;
    /**
     * When present, sent once as an article card at the end of setup.
     */
    private Lesson article;

    @Bind(R.id.top_bar)
    RelativeLayout appBar;

    @Bind(R.id.tv_center)
    TextView barTvTitle;

    @Bind(R.id.btn_set_mode_voice)
    Button btnSetModeVoice;

    @Bind(R.id.btn_set_mode_keyboard)
    Button btnSetModeKeyboard;

    @Bind(R.id.btn_press_to_speak)
    LinearLayout btnPressToSpeak;

    @Bind(R.id.et_sendmessage)
    PasteEditText etSendmessage;

    @Bind(R.id.iv_emoticons_normal)
    ImageView ivEmoticonsNormal;

    @Bind(R.id.iv_emoticons_checked)
    ImageView ivEmoticonsChecked;

    @Bind(R.id.edittext_layout)
    RelativeLayout edLayout;

    @Bind(R.id.btn_more)
    Button btnMore;

    @Bind(R.id.btn_send)
    Button btnSend;


    @Bind(R.id.rl_bottom)
    LinearLayout rlBottom;

    @Bind(R.id.vPager)
    ViewPager expressionViewpager;

    @Bind(R.id.ll_face_container)
    LinearLayout llFaceContainer;

    @Bind(R.id.btn_take_picture)
    ImageView btnTakePicture;

    @Bind(R.id.btn_picture)
    ImageView btnPicture;

    @Bind(R.id.btn_namecard)
    ImageView btnNamecard;

    @Bind(R.id.btn_article)
    ImageView btnArticle;

    @Bind(R.id.ll_btn_container)
    LinearLayout llBtnContainer;

    @Bind(R.id.more)
    LinearLayout more;

    @Bind(R.id.bar_bottom)
    LinearLayout barBottom;

    @Bind(R.id.pb_load_more)
    ProgressBar pbLoadMore;

    @Bind(R.id.lv_chat)
    ListView lvChat;

    @Bind(R.id.chat_swipe_layout)
    SwipeRefreshLayout chatSwipeLayout;

    @Bind(R.id.mic_image)
    ImageView micImage;

    @Bind(R.id.recording_hint)
    TextView recordingHint;

    @Bind(R.id.recording_container)
    RelativeLayout recordingContainer;

    /**
     * Chat SDK id of the peer, read from the "userId" extra. The value "service" adds a fixed
     * header row and sends cards as plain text without peer attributes. It also leaves the peer
     * attributes off text messages.
     */
    private String huanxinId;
    /**
     * Set to 1 in initIntentData and not changed anywhere else in this class, so the one-to-one
     * branches below are the ones taken.
     */
    private int chatType;
    /**
     * Target file handed to the camera app. The capture result for request 18 is handled by
     * reading the path back from this field.
     */
    private File cameraImageFile;

    ChatMessageAdapter chatAdapter;

    EMConversation conversation;

    public String pendingUserId;
    /**
     * Page size for history loads. A page that comes back shorter than this marks the history as
     * exhausted.
     */
    private final int pageSize = 20;

    /**
     * Set while a history page is loading, so pull-to-refresh and the scroll listener cannot start
     * a second load at the same time.
     */
    boolean loadingMoreHistory = false;
    /**
     * Turns false once a page comes back short or empty. It is never set back to true, so paging
     * stays off for the life of the activity.
     */
    boolean hasMoreHistory = true;

    /**
     * Emoticon names in index order. createExpressionPage slices this list, so it must be filled
     * first.
     */
    private List<String> emoticonNames;


    /**
     * Recording level frames, indexed 0 to 13 by the value the recorder posts to voiceHandler.
     */
    private Drawable[] recordAnimFrames;

    private InputMethodManager inputMethodManager;

    /**
     * Dim-screen wake lock, acquired only when a recording starts. Every path that ends a
     * recording checks isHeld before release, because releasing a lock that is not held throws.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * True when the peer is among the robot users stored by UserDao. Voice and image messages then
     * get the em_robot_message attribute; text and card messages do not.
     */
    public boolean isRobotChat;

    /**
     * Used for copying a message's text (request 3, result 1) and for reading pasted image paths
     * (request 11).
     */
    private ClipboardManager clipboard;
    private VoiceRecorder voiceRecorder;

    // shows the recording level frame sent by the voice recorder
    private Handler voiceHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what indexes recordAnimFrames directly, so the recorder must post values from 0
            // to 13. Any other value throws ArrayIndexOutOfBoundsException on the UI thread.
            micImage.setImageDrawable(recordAnimFrames[msg.what]);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }


    @Override
    protected void initIntentData(Intent intent) {
        // The extras are read from getIntent(), the intent that created the activity.
        nickName = getIntent().getStringExtra("nick_name");
        friendId = getIntent().getStringExtra("friend_id");
        friendAvatar = getIntent().getStringExtra("friend_avatar");
        scheduleText = getIntent().getStringExtra("schedule_text");
        article = (Lesson) getIntent().getSerializableExtra("lesson");
        // Fixed to one-to-one chat; initViews and loadConversation branch on this value.
        chatType = 1;

        // Reports an analytics event named "xnserClicked" with friendId as its value.
        MobclickAgent.onEvent(this, "xnserClicked", friendId);
    }

    @Override
    public void initViews() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        // Registers only if not already registered, so a repeated initViews does not register
        // twice. The UserInfo, Lesson and ResendMessageEvent subscribers below depend on it, and
        // unregisterEventBus undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TitleBarHelper.initTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, "", 14, this);


        // animation drawables for recording
        recordAnimFrames = new Drawable[14];
        // The fourteen frames fill indices 0 to 13, the range voiceHandler reads.
        recordAnimFrames[0] = getResources().getDrawable(R.drawable.record_animate_01);
        recordAnimFrames[1] = getResources().getDrawable(R.drawable.record_animate_02);
        recordAnimFrames[2] = getResources().getDrawable(R.drawable.record_animate_03);
        recordAnimFrames[3] = getResources().getDrawable(R.drawable.record_animate_04);
        recordAnimFrames[4] = getResources().getDrawable(R.drawable.record_animate_05);
        recordAnimFrames[5] = getResources().getDrawable(R.drawable.record_animate_06);
        recordAnimFrames[6] = getResources().getDrawable(R.drawable.record_animate_07);
        recordAnimFrames[7] = getResources().getDrawable(R.drawable.record_animate_08);
        recordAnimFrames[8] = getResources().getDrawable(R.drawable.record_animate_09);
        recordAnimFrames[9] = getResources().getDrawable(R.drawable.record_animate_10);
        recordAnimFrames[10] = getResources().getDrawable(R.drawable.record_animate_11);
        recordAnimFrames[11] = getResources().getDrawable(R.drawable.record_animate_12);
        recordAnimFrames[12] = getResources().getDrawable(R.drawable.record_animate_13);
        recordAnimFrames[13] = getResources().getDrawable(R.drawable.record_animate_14);

        //动态生成表情text
        emoticonNames = createEmoticonNames(100);
        // The 100 names split into five pages of 20 emoticons, and each page gets a delete cell at
        // its end. createEmoticonNames must run first because createExpressionPage slices
        // emoticonNames.
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        View gv3 = createExpressionPage(3);
        View gv4 = createExpressionPage(4);
        View gv5 = createExpressionPage(5);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        views.add(gv5);

        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        edLayout.requestFocus();
        // The recorder posts its level frames to voiceHandler, so recordAnimFrames is already
        // filled before any recording can start.
        voiceRecorder = new VoiceRecorder(voiceHandler);
        btnPressToSpeak.setOnTouchListener(new VoiceTouchListener());
        // Only the input bar's background follows focus; the panels are changed by the click
        // listener below.
        etSendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    edLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

                }

            }
        });
        // A tap on the input resets the bottom panel: the more panel closes, the emoticon toggle
        // returns to its normal icon, and the button grid is chosen for the next time the panel
        // opens.
        etSendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edLayout.setBackgroundResource(R.drawable.input_bar_bg_active);

                more.setVisibility(View.GONE);
                ivEmoticonsNormal.setVisibility(View.VISIBLE);
                ivEmoticonsChecked.setVisibility(View.INVISIBLE);
                llBtnContainer.setVisibility(View.VISIBLE);
                llFaceContainer.setVisibility(View.GONE);

            }
        });

        // 监听文字框
        etSendmessage.addTextChangedListener(new TextWatcher() {
            // The send button replaces the more button whenever the box holds any text. Every
            // successful send clears the box through setText(""), which fires this watcher again
            // and brings the more button back.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        chatSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        // set the color scheme
        chatSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Pull-to-refresh loads older history. Nothing loads while a load is running, after a
        // short page, or when the conversation is empty, and in every case the spinner is stopped
        // at the end.
        chatSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!loadingMoreHistory && hasMoreHistory && conversation.getAllMessages().size() != 0) {
                    loadingMoreHistory = true;
                    pbLoadMore.setVisibility(View.VISIBLE);

                    // Older messages are requested relative to the oldest message currently in
                    // memory.
                    EMMessage firstMessage = conversation.getAllMessages().get(0);
                    List<EMMessage> moreMessages;
                    try {
                        // When this throws, the flags and spinners are reset and hasMoreHistory is
                        // left as it was, so the next pull tries again.
                        moreMessages = conversation.loadMoreMsgFromDB(firstMessage.getMsgId(), pageSize);
                    } catch (Exception e1) {
                        pbLoadMore.setVisibility(View.GONE);
                        loadingMoreHistory = false;
                        chatSwipeLayout.setRefreshing(false);
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }

                    if (moreMessages.size() != 0) {
                        if (moreMessages.size() > 0) {
                            // Passes size - 1, the index of the newest message of the new page,
                            // which now sits at the front of the list; a page of 20 gives 19.
                            chatAdapter.refreshSeekTo(moreMessages.size() - 1);
                        }

                        // A short page means the database ran out. For example, 7 messages back
                        // ends paging, while exactly 20 leaves paging on even if the next page is
                        // empty; that next load then returns 0 and ends it.
                        if (moreMessages.size() != pageSize) {
                            hasMoreHistory = false;
                        }
                    } else {
                        hasMoreHistory = false;
                    }

                    pbLoadMore.setVisibility(View.GONE);

                    loadingMoreHistory = false;

                }

                chatSwipeLayout.setRefreshing(false);
            }
        });

        // Both emoticon toggles are handled in onClick.
        ivEmoticonsNormal.setOnClickListener(this);
        ivEmoticonsChecked.setOnClickListener(this);

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The lock is only created here; handleVoiceTouch acquires it on ACTION_DOWN.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "xns");
        // 判断单聊还是群聊
        if (chatType == 1) { // 单聊
            // The chat id comes from the "userId" extra, separate from the friend_id profile
            // extra.
            huanxinId = getIntent().getStringExtra("userId");

            // A robot peer shows its stored nickname, or its id when the nickname is empty, in the
            // view with id name. Any other peer shows nickName in the title bar when one was
            // passed.
            Map<String, RobotUser> robotMap = new UserDao(this).getRobotUsers();
            if (robotMap != null && robotMap.containsKey(huanxinId)) {
                isRobotChat = true;
                String nick = robotMap.get(huanxinId).getNick();
                if (!TextUtils.isEmpty(nick)) {
                    ((TextView) findViewById(R.id.name)).setText(nick);
                } else {
                    ((TextView) findViewById(R.id.name)).setText(huanxinId);
                }
            } else {
                if (!TextUtils.isEmpty(nickName)) {
                    barTvTitle.setText(nickName);
                }
            }

        }
        if (chatType != 3) {
            // loadConversation must run before initMessageList, and both must run before the
            // automatic sends below, since every send reads conversation and refreshes
            // chatAdapter.
            loadConversation();
            initMessageList();
            // 转发消息
            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            // A forward_msg_id extra makes the stored message with that id be sent again to this
            // peer as soon as the screen opens.
            if (forward_msg_id != null) {
                // 显示发送要转发的消息
                forwardMessage(forward_msg_id);
            }

            if (article != null) {
                // The content text tells clients that cannot show cards to upgrade; the card
                // itself travels in the attributes set by sendCardMessage.
                sendCardMessage("您的当前版本暂不支持查看[文章]，请升级到最新版本后查看"
                        , "article", article.getId()
                        , article.getPoster(), article.getTitle()
                        , "", article.getAuthor_nickname());
            }

            if (!TextUtils.isEmpty(scheduleText)) {
                // Goes through sendTextMessage, so an empty value would send nothing in any case.
                sendTextMessage(scheduleText);
            }
        }
    }

    /**
     * 加载会话对象, 并将所有消息设置为已读
     */
    protected void loadConversation() {
        if (chatType == 1) {
            // Passing true creates the conversation when none exists yet, so conversation is
            // non-null after this for chatType 1.
            conversation = EMClient.getInstance().chatManager().getConversation(huanxinId,
                    EMConversation.EMConversationType.Chat, true);
        }
        // 把此会话的所有消息都设置为已读
        conversation.markAllMessagesAsRead();

        // Tops up the in-memory list when it holds less than a page and the database holds more.
        // With 3 messages in memory and 50 stored, up to 20 older ones before the first are
        // loaded; with 25 in memory nothing loads. When memory is empty, msgId stays null.
        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == 1) {
                conversation.loadMoreMsgFromDB(msgId, pageSize);
            }
        }
    }

    /**
     * 初始化消息列表
     */
    protected void initMessageList() {
        // The adapter is built from the peer id and chat type. refreshSelectLast then jumps to the
        // newest message.
        chatAdapter = new ChatMessageAdapter(this, huanxinId, chatType);
        // 显示消息
        lvChat.setAdapter(chatAdapter);
        // A second trigger for history loads that shares the same flags as pull-to-refresh.
        lvChat.setOnScrollListener(new LoadMoreScrollListener());
        chatAdapter.refreshSelectLast();
        // The "service" peer gets a fixed header row with the cached avatar and auto-reply. These
        // come from the dynamic config in the disk cache and are skipped while it is not cached. The header
        // also shifts list positions by one.
        if (huanxinId.equals("service")) {
            View mesgView = LayoutInflater.from(this).inflate(R.layout.row_received_message, null, false);
            TextView timeStampView = (TextView) mesgView.findViewById(R.id.timestamp);
            ImageView userHeadView = (ImageView) mesgView.findViewById(R.id.iv_userhead);
            TextView contentView = (TextView) mesgView.findViewById(R.id.tv_chatcontent);

            XnsDynamicConfig.ListBean info = (XnsDynamicConfig.ListBean) AppContext.diskCache.getAsObject(
                    ApiUrls.getDynamicConfigUrl());

            if (info != null) {
                Glide.with(this).load(info.getService_avartar()).centerCrop().bitmapTransform(
                        new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this)})
                        .into(userHeadView);

                contentView.setText(info.getService_auto_reply());
            }

            // The header reuses the received-message row layout with its timestamp hidden.
            timeStampView.setVisibility(View.GONE);

            lvChat.addHeaderView(mesgView);
        }


        // Touching the list returns the bottom bar to keyboard mode with every panel closed.
        // Returning false lets the list still handle the touch for scrolling and item clicks.
        lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ChatActivity.this.more.setVisibility(View.GONE);
                ivEmoticonsNormal.setVisibility(View.VISIBLE);
                ivEmoticonsChecked.setVisibility(View.INVISIBLE);
                more.setVisibility(View.GONE);
                btnPressToSpeak.setVisibility(View.GONE);
                llFaceContainer.setVisibility(View.GONE);
                llBtnContainer.setVisibility(View.VISIBLE);
                btnSetModeKeyboard.setVisibility(View.GONE);
                edLayout.setVisibility(View.VISIBLE);
                btnSetModeVoice.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }


    /**
     * Names are "f00" plus the index below 10 and "f0" plus the index from 10 on: 0 gives f000, 7
     * gives f007, 42 gives f042 and 99 gives f099. Each name must match an R.drawable field for
     * the grid to insert it. A count above 100 would give f0100 for index 100.
     */
    public List<String> createEmoticonNames(int count) {
        List<String> faceName = new ArrayList<String>();
        String str = "";
        for (int i = 0; i < count; i++) {
            if (i < 10)
                str = "f00" + i;
            else
                str = "f0" + i;
            faceName.add(str);
        }
        return faceName;
    }

    /**
     * page must be 1 to 5 for the 100 names. begin = (page - 1) * 20, so page 3 covers indices 40
     * to 59 and page 5 takes 80 to the end of the list. A page outside 1 to 5 gets only the delete
     * cell, and a page below 5 needs 20 names after begin or subList throws.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        int begin = (page - 1) * 20;
        if (page < 5) {
            list.addAll(emoticonNames.subList(begin, begin + 20));
        } else if (page == 5) {
            list.addAll(emoticonNames.subList(begin, emoticonNames.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter gridAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An emoticon goes in as an ImageSpan laid over its own name, so the text still
                // holds a name such as f012 while the picture is shown. The drawable id is found
                // by reflection on R.drawable using that name. If the lookup fails, the exception
                // is caught and nothing is inserted.
                String filename = gridAdapter.getItem(position);
                try {
                    if (!"delete_expression".equals(filename)) {
                        Field field = R.drawable.class.getField(filename);
                        Drawable d = ChatActivity.this.getResources().getDrawable((int) field.get(null));
                        if (d != null) {
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                            SpannableString spannableString = new SpannableString(filename + "");
                            spannableString.setSpan(span, 0, filename.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            etSendmessage.append(spannableString);
                        }
                    } else {
                        // The delete cell sends a DEL key-down to the input, which removes one
                        // character as the keyboard's delete key would.
                        etSendmessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View t) {
        // tv_left and tv_right are the title bar buttons; every other id goes to the default
        // branch.
        switch (t.getId()) {

            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Without a friend_id the right button opens the customer service page in a
                // WebView. With a friend_id it opens the chat settings with both the profile id
                // and the chat id.
                if (TextUtils.isEmpty(friendId)) {
                    Intent intent = new Intent(ChatActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "客服中心");
                    intent.putExtra("url", com.teldavio.xnsapp.config.ApiConfig.url("weixin/ios/about_customer_service.php"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChatSetActivity.class);
                    intent.putExtra("user_id", friendId);
                    intent.putExtra("huanxin_id", huanxinId);
                    startActivity(intent);
                }
                break;
            default:
                getResources().getString(R.string.not_connect_to_server);
                int id = t.getId();
                if (id == R.id.btn_send) {
                    String content = etSendmessage.getText().toString();
                    // sendTextMessage ignores an empty string; the send button is only visible
                    // while the box holds text.
                    sendTextMessage(content);

                } else if (id == R.id.btn_take_picture) {
                    checkCameraAndCapture();
                } else if (id == R.id.btn_picture) {
                    pickImage();
                } else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框

                    // The more panel hosts both grids. Here it opens on the emoticon pages with
                    // the button grid hidden, and the keyboard is closed.
                    more.setVisibility(View.VISIBLE);
                    ivEmoticonsNormal.setVisibility(View.INVISIBLE);
                    ivEmoticonsChecked.setVisibility(View.VISIBLE);
                    llBtnContainer.setVisibility(View.GONE);
                    llFaceContainer.setVisibility(View.VISIBLE);

                    hideKeyboard();


                } else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
                    ivEmoticonsNormal.setVisibility(View.VISIBLE);
                    ivEmoticonsChecked.setVisibility(View.INVISIBLE);
                    llBtnContainer.setVisibility(View.VISIBLE);
                    llFaceContainer.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);

                } else if (id == R.id.btn_namecard) {
                    Intent intent = new Intent(this, ChatNameCardActivity.class);
                    startActivity(intent);
                } else if (id == R.id.btn_article) {
                    Intent intent = new Intent(this, ChatArticleCardActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 32 is RECORD_AUDIO from VoiceTouchListener and 33 is CAMERA from
        // checkCameraAndCapture. A granted audio permission does nothing further, so the user
        // presses the talk button again; a granted camera permission opens the camera at once. A
        // denial shows a non-cancelable dialog whose button opens this app's system settings page;
        // for the camera an empty result also shows it.
        if (requestCode == 32) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                builder.setTitle("权限申请");

                builder.setMessage(R.string.audio_permission);
                builder.setCancelable(false);
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        } else if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                builder.setTitle("权限申请");

                builder.setMessage(R.string.camera_permission);
                builder.setCancelable(false);
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 7 from any child screen closes this chat too and reports RESULT_OK to the
        // caller.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Request 3 carries an action in its result code and the message's list position in
            // the "position" extra: 1 copies the text and 2 deletes the message. RESULT_OK is -1,
            // so these codes never also reach the RESULT_OK branch below.
            if (requestCode == 3) {
                switch (resultCode) {
                    case 1: // 复制消息
                        EMMessage copyMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        // Only text messages can be copied, since the body is cast to
                        // EMTextMessageBody.
                        clipboard.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
                        break;

                    case 2: // 删除消息
                        EMMessage deleteMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        conversation.removeMessage(deleteMsg.getMsgId());
                        // After a delete the list refreshes and seeks to one above the deleted
                        // position. Without the extra, the item count is used, so it seeks to the
                        // last row.
                        chatAdapter.refreshSeekTo(data.getIntExtra("position", chatAdapter.getCount()) - 1);
                        break;

                    default:
                        break;
                }
            }

            if (resultCode == RESULT_OK) {
                // Request 2 deletes the conversation with this peer through the chat manager and
                // then refreshes the list.
                if (requestCode == 2) {
                    // 清空会话
                    EMClient.getInstance().chatManager().deleteConversation(huanxinId, false);
                    chatAdapter.refresh();
                } else if (requestCode == 18) { // 发送照片


                    // The camera result carries no path, so the file prepared in launchCamera is
                    // sent.
                    if (cameraImageFile != null) {
                        sendImageMessage(cameraImageFile.getAbsolutePath());
                    }

                } else if (requestCode == 19) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            // The gallery result's URI is turned into a file path by
                            // sendImageFromUri.
                            sendImageFromUri(selectedImage);
                        }
                    }

                } else if (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 14
                        || requestCode == 10) {
                    // these requests need no handling here
                } else if (requestCode == 11) { // 粘贴
                    // A copied image is held in the clipboard as its path with the EASEMOBIMG
                    // prefix. Removing the prefix gives the path to send, so EASEMOBIMG/path/a.jpg
                    // sends /path/a.jpg. Any other clipboard text is ignored here.
                    if (!TextUtils.isEmpty(clipboard.getText())) {
                        String pasteText = clipboard.getText().toString();
                        if (pasteText.startsWith("EASEMOBIMG")) {
                            // 把图片前缀去掉，还原成正常的path
                            sendImageMessage(pasteText.replace("EASEMOBIMG", ""));
                        }

                    }
                } else if (requestCode == 25) { // 移入黑名单
                    // Request 25 blacklists the sender of the message at the returned position.
                    EMMessage blacklistMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                    moveToBlacklist(blacklistMsg.getFrom());
                } else if (requestCode == 21) {
                    chatAdapter.refresh();
                } else {
                    // 如果消息数量有变动
                    if (conversation.getAllMsgCount() > 0) {
                        // Any other OK result refreshes the list and reports OK to the caller, but
                        // only when the conversation still holds messages.
                        chatAdapter.refresh();
                        setResult(RESULT_OK);
                    }
                }
            }
        }
    }


    /**
     * 发送名片消息
     */
    public void sendCardMessage(String content, String type, String typeId, String image, String title, String certType, String summary) {

        // The service peer gets a readable text instead of content: title T and summary S give
        // "[名片]T,S" for a namecard and "[文章]T,S" for any other type. It gets no xns* peer
        // attributes, but the card attributes below are still set.
        EMMessage message;
        if (huanxinId.equals("service")) {
            if (type.equals("namecard")) {
                message = EMMessage.createTxtSendMessage("[名片]" + title + "," + summary, huanxinId);
            } else {
                message = EMMessage.createTxtSendMessage("[文章]" + title + "," + summary, huanxinId);
            }

        } else {
            message = EMMessage.createTxtSendMessage(content, huanxinId);

            // The xns* attributes describe the peer. When nickName, friendAvatar or friendId is
            // empty, they are copied from the conversation's last message (its from* attributes
            // when received, its xns* attributes when sent), when there is one; otherwise the extras are used as they are.
            if ((TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) && conversation.getLastMessage() != null) {
                // The condition reads the conversation field, while the copy reads the last
                // message of the conversation fetched again from the chat manager by huanxinId.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId); // 获取当前会话
                EMMessage lastMessage = conversation.getLastMessage();
                copyPeerAttributes(message, lastMessage);
                lastMessage.getStringAttribute("fromxnsuserID", "");
            } else {
                message.setAttribute("xnsnickname", nickName);
                message.setAttribute("xnsavatar", friendAvatar);
                message.setAttribute("xnsuserID", friendId);
            }
        }
        // The sender's own profile comes from AppContext.userPrefs, with empty strings for missing
        // keys. The user id key is built through PrefKeys.getKey.
        message.setAttribute("fromxnsnickname", AppContext.userPrefs.getString("user_name", ""));
        message.setAttribute("fromxnsavatar", AppContext.userPrefs.getString("user_avatar", ""));
        message.setAttribute("fromxnsuserID", AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), ""));
        AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), "");

        // These attributes describe the shared item. For a namecard, type_id is the user id and
        // cert_type the certification type; for an article, cert_type is empty.
        message.setAttribute("type", type);
        message.setAttribute("type_id", typeId);
        message.setAttribute("image", image);
        message.setAttribute("title", title);
        message.setAttribute("cert_type", certType);
        message.setAttribute("summary", summary);

        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // Jumps to the newest row, clears the input box and sets RESULT_OK for whatever started
        // this screen.
        chatAdapter.refreshSelectLast();
        etSendmessage.setText("");
        setResult(RESULT_OK);
    }

    /**
     * 发送文字消息
     */
    public void sendTextMessage(String content) {
        // An empty string sends nothing. Text messages never carry em_robot_message, and text sent
        // to the service peer carries no xns* attributes.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createTxtSendMessage(content, huanxinId);
            if (!huanxinId.equals("service")) {

                if ((TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) && conversation.getLastMessage() != null) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId); // 获取当前会话
                    EMMessage lastMessage = conversation.getLastMessage();
                    copyPeerAttributes(message, lastMessage);
                    lastMessage.getStringAttribute("fromxnsuserID", "");
                } else {
                    message.setAttribute("xnsnickname", nickName);
                    message.setAttribute("xnsavatar", friendAvatar);
                    message.setAttribute("xnsuserID", friendId);
                }
            }

            message.setAttribute("fromxnsnickname", AppContext.userPrefs.getString("user_name", ""));
            message.setAttribute("fromxnsavatar", AppContext.userPrefs.getString("user_avatar", ""));
            message.setAttribute("fromxnsuserID", AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), ""));

            // 发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshSelectLast();
            etSendmessage.setText("");
            setResult(RESULT_OK);
            AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), "");
        }
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param fileName
     * @param length
     * @param isResend
     */
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        // A missing recording file returns without a message. length arrives as a string and is
        // parsed back to an int; a value that does not parse lands in the catch, and nothing is
        // sent.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            final EMMessage message = EMMessage.createVoiceSendMessage(filePath, Integer.parseInt(length), huanxinId);
            // Unlike text and cards, voice messages get the peer attributes even when the peer is
            // "service".
            if ((TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) && conversation.getLastMessage() != null) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId); // 获取当前会话
                EMMessage lastMessage = conversation.getLastMessage();
                copyPeerAttributes(message, lastMessage);
                lastMessage.getStringAttribute("fromxnsuserID", "");
            } else {
                message.setAttribute("xnsnickname", nickName);
                message.setAttribute("xnsavatar", friendAvatar);
                message.setAttribute("xnsuserID", friendId);
            }
            message.setAttribute("fromxnsnickname", AppContext.userPrefs.getString("user_name", ""));
            message.setAttribute("fromxnsavatar", AppContext.userPrefs.getString("user_avatar", ""));
            message.setAttribute("fromxnsuserID", AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), ""));
            AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), "");

            if (isRobotChat) {
                message.setAttribute("em_robot_message", true);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshSelectLast();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * send image
     *
     * @param filePath
     */
    private void sendImageMessage(String filePath) {
        // Shared by the camera, gallery, paste and forward paths. As with voice, the peer
        // attributes are set for the service peer too.
        EMMessage message = EMMessage.createImageSendMessage(filePath, false, huanxinId);

        if ((TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) && conversation.getLastMessage() != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId); // 获取当前会话
            EMMessage lastMessage = conversation.getLastMessage();
            copyPeerAttributes(message, lastMessage);
            lastMessage.getStringAttribute("fromxnsuserID", "");
        } else {
            message.setAttribute("xnsnickname", nickName);
            message.setAttribute("xnsavatar", friendAvatar);
            message.setAttribute("xnsuserID", friendId);
        }
        message.setAttribute("fromxnsnickname", AppContext.userPrefs.getString("user_name", ""));
        message.setAttribute("fromxnsavatar", AppContext.userPrefs.getString("user_avatar", ""));
        message.setAttribute("fromxnsuserID", AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), ""));
        AppContext.userPrefs.getString(PrefKeys.getKey("user_id"), "");

        if (isRobotChat) {
            message.setAttribute("em_robot_message", true);
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        lvChat.setAdapter(chatAdapter);
        chatAdapter.refreshSelectLast();
        setResult(RESULT_OK);

    }

    /**
     * A content URI is resolved to a file path through the MediaStore DATA column. When the query
     * returns no cursor, the URI's own path is used as a file. A missing row, a null path, the
     * literal "null" or a nonexistent file shows a centered toast and sends nothing.
     */
    private void sendImageFromUri(Uri selectedImage) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
        String notFoundText = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            String picturePath = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                picturePath = cursor.getString(columnIndex);
            }
            // The path has already been copied out as a String, so the cursor can be closed before
            // it is used.
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, notFoundText, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, notFoundText, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * 事件监听
     */
    @Subscribe
    public void onEvent(ResendMessageEvent event) {
        if (null != event) {
            // 重发消息
            final EMMessage message = event.getMessage();
            // The message's status is reset to CREATE before sendMessage sends it again, and the
            // list then refreshes at the position named in the event.
            message.setStatus(EMMessage.Status.CREATE);
            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshSeekTo(event.getPosition());
        }
    }

    /**
     * 显示语音图标按钮
     *
     * @param view
     */
    public void setModeVoice(View view) {
        // view is the voice-mode button that was tapped; it hides itself and the keyboard button
        // takes its place. Send always gives way to more here because the text box is hidden, and
        // the panel is reset to the button grid.
        hideKeyboard();
        edLayout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        btnSetModeKeyboard.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        btnPressToSpeak.setVisibility(View.VISIBLE);
        ivEmoticonsNormal.setVisibility(View.VISIBLE);
        ivEmoticonsChecked.setVisibility(View.INVISIBLE);
        llBtnContainer.setVisibility(View.VISIBLE);
        llFaceContainer.setVisibility(View.GONE);

    }

    /**
     * 显示键盘图标
     *
     * @param view
     */
    public void setModeKeyboard(View view) {
        // view is the keyboard-mode button that was tapped. Focus returns to the text box, and
        // send or more is chosen from its current text the same way the TextWatcher chooses.
        edLayout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        btnSetModeVoice.setVisibility(View.VISIBLE);
        // 隐藏语音按钮并弹出键盘
        etSendmessage.requestFocus();
        btnPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(etSendmessage.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击显示更多 （相册、照相等等）
     *
     * @param view
     */

    public void toggleMore(View view) {

        // Three cases: a closed panel opens on the button grid after the keyboard is hidden; an
        // open panel showing emoticons switches to the button grid and resets the emoticon toggle;
        // an open panel showing buttons closes.
        if (more.getVisibility() == View.GONE) {
            EMLog.d("ChatActivity", "more gone");
            hideKeyboard();
            more.setVisibility(View.VISIBLE);
            llBtnContainer.setVisibility(View.VISIBLE);
            llFaceContainer.setVisibility(View.GONE);
        } else {
            if (llFaceContainer.getVisibility() == View.VISIBLE) {
                llFaceContainer.setVisibility(View.GONE);
                llBtnContainer.setVisibility(View.VISIBLE);
                ivEmoticonsNormal.setVisibility(View.VISIBLE);
                ivEmoticonsChecked.setVisibility(View.INVISIBLE);

            } else {
                more.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 点击文字输入框
     *
     * @param v
     */
    public void editClick(View v) {
        // Jumps to the last row of the list. For the service peer that count includes the header
        // row.
        lvChat.setSelection(lvChat.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            ivEmoticonsNormal.setVisibility(View.VISIBLE);
            ivEmoticonsChecked.setVisibility(View.INVISIBLE);
        }

    }

    final void hideKeyboard() {
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. A focused
        // view is also required, because the hide request uses that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the more panel; only a second press with the panel closed leaves the
        // screen.
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            ivEmoticonsNormal.setVisibility(View.VISIBLE);
            ivEmoticonsChecked.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 按住说话listener
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Below Android 6 no runtime permission is needed. When the permission is missing,
            // returning false from ACTION_DOWN means the view gets no further events of this
            // gesture, so recording never starts and the user has to press again once the
            // permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return handleVoiceTouch(v, event);
            } else {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    return handleVoiceTouch(v, event);
                } else {
                    ActivityCompat.requestPermissions(ChatActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 32);

                    return false;
                }
            }
        }

        private boolean handleVoiceTouch(View v, MotionEvent event) {
            // Returning true on ACTION_DOWN is what keeps the MOVE and UP events of the gesture
            // coming to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!HuanxinUtils.hasSdcard()) {
                    String st = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    v.setPressed(true);
                    // Once acquired, the wake lock is released on ACTION_UP or any other ending
                    // action, in the catch below and in onPause.
                    wakeLock.acquire();
                    // Any voice message that is playing stops before recording begins.
                    if (VoicePlayback.isPlaying) {
                        VoicePlayback.currentPlayback.stop();
                    }
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    // Recording starts last, after the overlay is shown. A failure anywhere in
                    // this block undoes the press state, wake lock, partial recording and overlay,
                    // and returns false so the rest of the gesture is dropped.
                    voiceRecorder.startRecording(null, huanxinId, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }

                // A negative y means the finger was lifted above the top edge of the button. That
                // cancels the recording: it is discarded and nothing is sent.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    voiceRecorder.discardRecording();
                } else {
                    String noPermissionText = getResources().getString(R.string.Recording_without_permission);
                    String tooShortText = getResources().getString(R.string.The_recording_time_is_too_short);
                    String sendFailedText = getResources().getString(R.string.send_failure_please);
                    // stop recording and send voice file
                    try {
                        // The returned value is either a duration in the recorder's units or an
                        // error code, handled below.
                        int length = voiceRecorder.stopRecoding();
                        // The invalid-file code shows the permission toast. Another positive
                        // length is sent as the voice duration. Other values show a toast.
                        if (length == EMError.FILE_INVALID) {
                            Toast.makeText(getApplicationContext(), noPermissionText, Toast.LENGTH_SHORT).show();
                        } else if (length > 0) {
                            sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
                                    voiceRecorder.getVoiceFileName(huanxinId), Integer.toString(length), false);
                        } else {
                            Toast.makeText(getApplicationContext(), tooShortText, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChatActivity.this, sendFailedText, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The hint text stays the same. Only its background changes, marking that lifting
                // the finger now would discard the recording.
                if (event.getY() < 0) {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
            // Any other action, such as ACTION_CANCEL, ends the gesture as a discard and cleans up
            // the same way the failure path does.
            recordingContainer.setVisibility(View.INVISIBLE);
            v.setPressed(false);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            return false;
        }

    }

    @Override
    protected void onStop() {
        // The message listener is added in onResume and removed here, so received messages refresh
        // the list only between those two calls.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen releases the wake lock, stops any voice playback and discards an
        // unfinished recording, hiding its overlay. Exceptions from the recorder are ignored.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlayback.isPlaying && VoicePlayback.currentPlayback != null) {
            VoicePlayback.currentPlayback.stop();
        }

        try {
            // 停止录音
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A refresh on return shows messages that arrived while the listener was off. It is
        // guarded because chatAdapter exists only after initMessageList.
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    @Subscribe
    public void onEvent(UserInfo info) {
        if (info != null) {
            // The card summary is the certification description, or the wedding date when that
            // description is empty.
            String desc = "";
            if (TextUtils.isEmpty(info.getCert_desc())) {
                desc = info.getWedding_date();
            } else {
                desc = info.getCert_desc();
            }
            sendCardMessage("您的当前版本暂不支持查看[名片]，请升级到最新版本后查看", "namecard", info.getUser_id(), info.getAvatar(), info.getNickname(), info.getCert_type(), desc);
        }
    }

    @Subscribe
    public void onEvent(final Lesson lesson) {
        if (lesson != null) {
            // Sends an article card the same way as the lesson extra in initViews, with the
            // lesson's nickname as the summary.
            sendCardMessage("您的当前版本暂不支持查看[文章]，请升级到最新版本后查看"
                    , "article", lesson.getId()
                    , lesson.getPoster(), lesson.getTitle()
                    , "", lesson.getNickname());
        }
    }

    /**
     * Only onMessageReceived does anything. It ignores which conversation the messages belong to,
     * so any received batch refreshes this list.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Does nothing until chatAdapter exists. Otherwise the refresh is posted to the UI thread,
     * where the adapter and the list must be updated.
     */
    final void refreshMessages() {
        if (chatAdapter != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    chatAdapter.refreshSelectLast();
                }
            });
        }

    }


    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // The same history load as pull-to-refresh, triggered when scrolling stops
                    // with the first row visible. On failure the flags are reset, and there is no
                    // refresh spinner to stop.
                    if (view.getFirstVisiblePosition() == 0 && !loadingMoreHistory && hasMoreHistory
                            && conversation.getAllMessages().size() != 0) {
                        loadingMoreHistory = true;
                        pbLoadMore.setVisibility(View.VISIBLE);

                        // 获取startMsgId
                        String startMsgId = conversation.getAllMessages().get(0).getMsgId();
                        List<EMMessage> moreMessages;
                        try {
                            moreMessages = conversation.loadMoreMsgFromDB(startMsgId, pageSize);
                        } catch (Exception e1) {
                            pbLoadMore.setVisibility(View.GONE);
                            loadingMoreHistory = false;
                            return;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        if (moreMessages.size() != 0) {
                            if (moreMessages.size() > 0) {
                                chatAdapter.refreshSeekTo(moreMessages.size() - 1);
                            }
                            if (moreMessages.size() != pageSize) {
                                hasMoreHistory = false;
                            }
                        } else {
                            hasMoreHistory = false;
                        }
                        pbLoadMore.setVisibility(View.GONE);
                        loadingMoreHistory = false;

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    @Override
    protected void unregisterEventBus() {
        // Undoes the registration made in initViews.
        super.unregisterEventBus();
        EventBus.getDefault().unregister(this);
    }

    public void checkCameraAndCapture() {
        // Below Android 6 the camera opens directly. Otherwise a missing CAMERA permission is
        // requested under code 33, and onRequestPermissionsResult opens the camera once it is
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            launchCamera();
        } else {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.CAMERA},
                        33);
            } else {
                launchCamera();
            }
        }
    }

    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The file is created before the camera starts and kept in cameraImageFile. The camera
            // writes the photo to it through EXTRA_OUTPUT, and the result comes back under request
            // 18.
            cameraImageFile = ImageFileUtils.createImageFile(this);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(takePictureIntent, 18);

        } else {
            Toast.makeText(ChatActivity.this, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }


    public void pickImage() {
        Intent intent;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 19);
    }

    /**
     * forward message
     */

    protected void forwardMessage(String forward_msg_id) {
        // Only text and image messages are forwarded; other types are ignored. An image whose
        // full-size local file is gone is sent from its thumbnail path instead, and an image with
        // no local path is skipped.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 获取消息内容，发送消息
                String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                sendTextMessage(content);
                break;
            case IMAGE:
                // 发送图片
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ImageUtils.getThumbnailPath(filePath);
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 把user移入到黑名单
     */
    private void moveToBlacklist(final String username) {
        // The blacklist call runs on a worker thread. The dialog is dismissed on the UI thread on
        // success and failure alike, and a failure also shows a toast.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Is_moved_into_blacklist));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //移入黑名单
                    EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(ChatActivity.this, "移入黑名单失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // A new intent for the same peer gets the default handling. One for another peer closes
        // this screen and starts a fresh one with that intent, so the new chat is built from
        // scratch.
        if (huanxinId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * 获取listview
     */
    public ListView getMessageListView() {
        return lvChat;
    }

    /**
     * Gives message the peer's nickname, avatar and id as lastMessage holds them: its from*
     * attributes when it was received, its xns* attributes when it was sent.
     */
    private static void copyPeerAttributes(EMMessage message, EMMessage lastMessage) {
        // Attributes that are missing become empty strings. In both cases the values are written
        // under the plain xns* keys of the new message.
        String peerKeyPrefix = lastMessage.direct() == EMMessage.Direct.RECEIVE ? "from" : "";
        message.setAttribute("xnsnickname", lastMessage.getStringAttribute(peerKeyPrefix + "xnsnickname", ""));
        message.setAttribute("xnsavatar", lastMessage.getStringAttribute(peerKeyPrefix + "xnsavatar", ""));
        message.setAttribute("xnsuserID", lastMessage.getStringAttribute(peerKeyPrefix + "xnsuserID", ""));
    }
}
