/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK. It reads the peer's identity from the
 * launch intent, opens or creates the local conversation for userId, shows its messages through
 * ChatMessageAdapter and sends text, image, voice, card, contract and order messages. Each send
 * builds an EMMessage and adds the peer's nickname, avatar and id, taken from the intent or copied
 * from the conversation's last message; text and card sends to the service id skip this step. It
 * then adds the local user's from* attributes from shared preferences, hands the message to the
 * chat manager and refreshes the list to its last row. Card, contract and order sends are
 * triggered by EventBus events, so the activity registers in onCreate and unregisters in
 * onDestroy; the SDK listener is attached in onResume and removed in onStop. initViews must run
 * first, because it assigns userId, conversation and chatAdapter, which every send and result
 * handler dereferences.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.VoiceRecorder;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.ChatMessageAdapter;
import com.teldavio.xnsapp.adapter.ExpressionAdapter;
import com.teldavio.xnsapp.adapter.ExpressionPagerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Contract;
import com.teldavio.xnsapp.beans.HxPay;
import com.teldavio.xnsapp.beans.JsOrder;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.AppConfig;
import com.teldavio.xnsapp.huanxin.SdCardChecker;
import com.teldavio.xnsapp.huanxin.VoicePlaybackManager;
import com.teldavio.xnsapp.huanxin.db.RobotUserDao;
import com.teldavio.xnsapp.huanxin.domain.MessageResendEvent;
import com.teldavio.xnsapp.huanxin.domain.RobotUser;
import com.teldavio.xnsapp.transformations.CircleTransform;
import com.teldavio.xnsapp.widget.ExpandGridView;
import com.teldavio.xnsapp.widget.PasteEditText;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.LocalImageUtil;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * Implements OnClickListener so the top bar (wired by TopBarUtils with this as listener) and the
 * two emoticon icons route their clicks to onClick. Other input buttons reach the public methods
 * such as setModeVoice, toggleMore and emptyHistory, which take the clicked View as their only
 * argument.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    // 判断群组 单聊 公共聊天
    private int chatType;

    /**
     * Assigned in loadConversation only when chatType is 1. Read by scroll paging, by message
     * deletion in onActivityResult and by the final refresh branch there, so none of these may run
     * before initViews.
     */
    EMConversation conversation;

    private InputMethodManager inputMethodManager;


    /**
     * Overlay shown while the press-to-speak button is held; it is hidden on release, on cancel,
     * on a failed start and in onPause.
     */
    private View recordingContainer;
    ImageView micImage;
    private TextView recordingHint;

    ListView messageList;
    private ClipboardManager clipboard;
    SwipeRefreshLayout swipeLayout;
    PasteEditText inputEditText;
    View keyboardModeButton;
    private View voiceModeButton;
    private View pressToSpeakButton;

    View sendButton;

    Button moreButton;
    private ViewPager expressionPager;
    LinearLayout buttonContainer;
    LinearLayout faceContainer;
    View moreContainer;
    RelativeLayout inputBar;
    ImageView emoticonsIcon;
    ImageView emoticonsCheckedIcon;

    /**
     * nickName, friendAvatar and friendId come from intent extras. When any one of them is empty,
     * the send methods take the peer's attributes from the conversation's last message instead.
     */
    private String nickName;
    /**
     * Set by takePhoto just before the camera is launched, and read back when REQUEST_CODE_CAMERA
     * returns. The path lives only in this field and is not put into saved state, so if the field
     * is null at result time, nothing is sent.
     */
    private File cameraImageFile;
    private String friendId;

    /**
     * Conversation id in the chat SDK, read from the "userId" extra. It is the receiver of every
     * outgoing message and is compared with AppConfig.serviceId to pick the service message
     * format.
     */
    private String userId;
    /**
     * Text sent automatically as an ordinary message once the list is ready, when the
     * "schedule_text" extra is non-empty.
     */
    private String scheduleText;

    private VoiceRecorder voiceRecorder;
    /**
     * Filled with 100 names in initViews and sliced into five pages of 20 by createExpressionPage.
     */
    private List<String> expressionNames;
    private ProgressBar loadMoreProgress;
    Drawable[] recordAnimationFrames;
    /**
     * REQUEST_CODE_LOCAL returns result code 1 to copy a message's text and 2 to delete it; the
     * other codes select the branches of onActivityResult.
     */
    private static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_SELECT_FILE = 19;
    private static final int REQUEST_CODE_PASTE = 11;
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    private static final int REQUEST_CODE_SEND_CHAT = 25;

    ChatMessageAdapter chatAdapter;
    /**
     * Set while a history page is being read, so that repeated idle-scroll callbacks do not start
     * a second overlapping load.
     */
    boolean loadingMore;
    /**
     * Screen-dim wake lock created in initViews, held only while a voice recording is in progress.
     */
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout topBar;
    private TextView titleView;
    /**
     * Page size for history: used by loadConversation for the first fill and by ScrollLoadListener
     * for each scroll-to-top load.
     */
    private final int pageSize = 20;
    /**
     * Cleared once a page comes back with fewer than pageSize messages. Nothing sets it back to
     * true, so scroll paging stops for the rest of the activity's life.
     */
    boolean hasMoreHistory = true;

    private Handler uiHandler;

    public String placeholderText;
    /**
     * True when userId appears in RobotUserDao's list. Voice and image sends then add the
     * em_robot_message attribute set to true; text sends do not.
     */
    public boolean isRobotChat;
    EMMessageListener messageListener;

    /**
     * Builds the UI handler and the SDK message listener, each holding this activity, before
     * onCreate runs. initViews needs uiHandler to construct VoiceRecorder, and onResume registers
     * messageListener.
     */
    public ChatActivity() {
        uiHandler = new ChatHandler(this);

        messageListener = new MessageListenerImpl(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registration comes before initViews and is paired with the unregister in onDestroy;
        // posted cards, contracts and orders reach the onEvent handlers for as long as the
        // activity exists, even while it is stopped.
        EventBus.getDefault().register(this);
        nickName = getIntent().getStringExtra("nick_name");
        friendId = getIntent().getStringExtra("friend_id");
        friendAvatar = getIntent().getStringExtra("friend_avatar");
        scheduleText = getIntent().getStringExtra("schedule_text");
        chatType = 1;
        MobclickAgent.onEvent(this, "xnserClicked", friendId);
        initViews();
    }

    /**
     * initialize views
     */
    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, "", 14, this);
        titleView = (TextView) topBar.findViewById(R.id.tv_center);
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageList = (ListView) findViewById(R.id.lv_chat);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        inputBar = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        expressionPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonsIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        moreButton = (Button) findViewById(R.id.btn_more);
        emoticonsIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        moreContainer = findViewById(R.id.more);
        inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);


        // Fourteen recording-animation frames, indexed 0 to 13, loaded once when the views are set
        // up.
        recordAnimationFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14),};

        // Produces f000 to f099. createExpressionPage then cuts this list into pages of 20, so
        // five pages cover all 100 names.
        expressionNames = loadExpressionNames(100);

        List<View> expressionViews = new ArrayList<View>();
        // Pages 1 to 4 take names 0–19, 20–39, 40–59 and 60–79; page 5 takes 80 to the end, which
        // is 20 more. Each page then gets a trailing delete entry, giving 21 cells.
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        View gv3 = createExpressionPage(3);
        View gv4 = createExpressionPage(4);
        View gv5 = createExpressionPage(5);
        expressionViews.add(gv1);
        expressionViews.add(gv2);
        expressionViews.add(gv3);
        expressionViews.add(gv4);
        expressionViews.add(gv5);
        expressionPager.setAdapter(new ExpressionPagerAdapter(expressionViews));

        // Focus goes to the bar container rather than the edit text. Together with the
        // always-hidden soft-input mode set below, this keeps the keyboard down when the screen
        // opens.
        inputBar.requestFocus();
        // The recorder is given uiHandler, so its callbacks during recording arrive on the UI
        // thread through ChatHandler.
        voiceRecorder = new VoiceRecorder(uiHandler);
        pressToSpeakButton.setOnTouchListener(new RecordTouchListener());

        inputEditText.setOnFocusChangeListener(new InputFocusListener(this));

        inputEditText.setOnClickListener(new InputClickListener(this));

        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new RefreshListener(this));


        emoticonsIcon.setOnClickListener(this);
        emoticonsCheckedIcon.setOnClickListener(this);

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the window gets focus. hideKeyboard compares against
        // SOFT_INPUT_STATE_HIDDEN, a different constant, so it still acts after this setting.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in RecordTouchListener on ACTION_DOWN; every release path
        // first checks isHeld, so an extra release cannot throw.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "xns");
        // For a single chat, a robot peer's title goes into the R.id.name view, using its nick or,
        // when that is empty, its raw userId. Any other peer's nickName goes into the top bar's
        // centre text, and only when it is non-empty.
        if (chatType == 1) {
            // 单聊
            userId = getIntent().getStringExtra("userId");
            RobotUserDao userDao = new RobotUserDao(ChatActivity.this);
            Map<String, RobotUser> robotUsers = userDao.getRobotUserList();
            // The DAO's map may be null; the null check keeps the robot test from throwing, and
            // such a peer is then treated as a normal user.
            if (robotUsers != null && robotUsers.containsKey(userId)) {
                isRobotChat = true;
                String nick = robotUsers.get(userId).getNick();
                if (!TextUtils.isEmpty(nick)) {
                    ((TextView) findViewById(R.id.name)).setText(nick);
                } else {
                    ((TextView) findViewById(R.id.name)).setText(userId);

                }
            } else {
                if (!TextUtils.isEmpty(nickName)) {
                    titleView.setText(nickName);
                }
            }
        }
        // chatType is 1 at this point, so this block runs on every creation.
        if (chatType != 3) {
            // Order matters: the conversation is loaded before the adapter is built, and the
            // adapter must exist before the forward and schedule sends below, because every send
            // calls chatAdapter.refreshSelectLast.
            loadConversation();
            setupMessageList();
            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");

            if (forward_msg_id != null) {
                // 转发消息
                sendForwardMessage(forward_msg_id);
            }
            // Sent through sendTextMessage, so it carries the same peer and sender attributes as a
            // typed message and clears the input box.
            if (!TextUtils.isEmpty(scheduleText)) {
                sendTextMessage(scheduleText);
            }
        }
    }

    /**
     * Gets the conversation, creating it if absent (third argument true), and marks it read. It
     * then tops up memory from the database when memory holds fewer than the total and fewer than
     * pageSize. Example: 5 in memory and 50 in total, so it loads 20 older than the first
     * in-memory message; 25 in memory skips the load, since that is not under 20. With nothing in
     * memory, msgId stays null.
     */
    protected void loadConversation() {
        if (chatType == 1) {
            conversation = EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true);
        }
        conversation.markAllMessagesAsRead();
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
     * Attaches the adapter and scroll pager, then selects the last row so the newest message
     * shows. For the literal id "service" it also adds a fixed header row built from the
     * received-message layout, showing the service avatar and auto-reply text with its timestamp
     * hidden.
     */
    protected void setupMessageList() {
        chatAdapter = new ChatMessageAdapter(this, userId, chatType);
        // 显示消息
        messageList.setAdapter(chatAdapter);
        messageList.setOnScrollListener(new ScrollLoadListener());
        chatAdapter.refreshSelectLast();
        if (userId.equals("service")) {
            View view = LayoutInflater.from(this).inflate(R.layout.row_received_message, null, false);
            TextView timeTextView = (TextView) view.findViewById(R.id.timestamp);
            ImageView avatar = (ImageView) view.findViewById(R.id.iv_userhead);
            TextView contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
            // 40 dp becomes pixels, so the avatar is resized to a square and centre-cropped before
            // CircleTransform rounds it.
            int avatarSize = DensityUtils.dip2px(this, 40.0F);
            Picasso.with(this).load(XnsOfficial.Xns.service_avartar).resize(avatarSize, avatarSize).centerCrop().transform(new CircleTransform()).into(avatar);
            contentView.setText(XnsOfficial.Xns.service_auto_reply);
            timeTextView.setVisibility(View.GONE);
            messageList.addHeaderView(view);
        }
        // Touch handling on the list is delegated to ImageCaptureListener, which is given this
        // activity.
        messageList.setOnTouchListener(new ImageCaptureListener(this));
    }

    /**
     * Builds zero-padded names: i = 7 gives "f007" and i = 42 gives "f042". With count above 100,
     * i = 100 would give "f0100", since only two padding cases exist.
     */
    public List<String> loadExpressionNames(int count) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String name = i < 10 ? "f00" + i : "f0" + i;
            result.add(name);
        }
        return result;
    }

    /**
     * Builds one grid page for 1-based index. The start is (index − 1) × 20, so index 3 covers
     * names 40–59. Index 5 takes from 80 to the end of the list, and an index above 5 gets only
     * the delete entry. Clicks go to ExpressionPageClickListener together with this page's
     * adapter.
     */
    private View createExpressionPage(int index) {
        View gv = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gridView = (ExpandGridView) gv.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        int startNameIndex = (index - 1) * 20;
        if (index < 5) {
            // subList needs at least start + 20 names; with 100 names, index 4 takes 60–79, well
            // within range.
            list.addAll(expressionNames.subList(startNameIndex, startNameIndex + 20));
        } else if (index == 5) {
            list.addAll(expressionNames.subList(startNameIndex, expressionNames.size()));
        }
        // The delete cell is always the last entry, after the names.
        list.add("delete_expression"); // delete button
        final ExpressionAdapter adapter = new ExpressionAdapter(this, 1, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ExpressionPageClickListener(this, adapter));
        return gv;
    }

    /**
     * Top-bar left closes the screen. Top-bar right opens a help web page when there is no
     * friendId; otherwise it opens ChatSetActivity with both the app user id and the chat id. All
     * remaining ids fall into the nested switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(friendId)) {
                    Intent webIntent = new Intent(this, WebViewActivity.class);
                    webIntent.putExtra("title", "婚礼助手");
                    webIntent.putExtra("url", "http://www.bridal-app.example/weixin/ios/about_customer_service.php");
                    startActivity(webIntent);
                } else {
                    Intent setIntent = new Intent(this, ChatSetActivity.class);
                    setIntent.putExtra("user_id", friendId);
                    setIntent.putExtra("huanxin_id", userId);
                    startActivity(setIntent);
                }
                break;
            default:
                String st = getResources().getString(R.string.not_connect_to_server);
                switch (view.getId()) {
                    case R.id.btn_send:
                        sendTextMessage(inputEditText.getText().toString());
                        break;
                    case R.id.btn_take_picture:
                        takePhoto();
                        break;
                    case R.id.btn_picture:
                        pickImage();
                        break;
                    // Opens the lower panel showing the emoticon pager instead of the action
                    // buttons, swaps to the checked icon and hides the keyboard.
                    case R.id.iv_emoticons_normal:
                        moreContainer.setVisibility(View.VISIBLE);
                        emoticonsIcon.setVisibility(View.INVISIBLE);
                        emoticonsCheckedIcon.setVisibility(View.VISIBLE);
                        buttonContainer.setVisibility(View.GONE);
                        faceContainer.setVisibility(View.VISIBLE);
                        hideKeyboard();
                        break;
                    // Reverses the emoticon state: restores the normal icon and the buttons, hides
                    // the pager and closes the whole lower panel.
                    case R.id.iv_emoticons_checked:
                        emoticonsIcon.setVisibility(View.VISIBLE);
                        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                        buttonContainer.setVisibility(View.VISIBLE);
                        faceContainer.setVisibility(View.GONE);
                        moreContainer.setVisibility(View.GONE);
                        break;
                    case R.id.btn_namecard:
                        Intent namecardIntent = new Intent(this, ChatNameCardActivity.class);
                        startActivity(namecardIntent);
                        break;
                    case R.id.btn_article:
                        Intent articleIntent = new Intent(this, ChatArticleCardActivity.class);
                        startActivity(articleIntent);
                        break;
                    case R.id.btn_contract:
                        Intent contractIntent = new Intent(ChatActivity.this, CreateContractActivity.class);
                        // The contract screen only receives the peer's avatar; the finished
                        // contract comes back as a Contract event handled by onEvent.
                        contractIntent.putExtra("user_avatar", friendAvatar);
                        startActivity(contractIntent);
                    default:
                        break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (requestCode == REQUEST_CODE_LOCAL) {
                switch (resultCode) {
                    case 1:
                        EMMessage copyMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        // Copies the text body of the message at the given position to the
                        // clipboard.
                        clipboard.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
                        break;
                    case 2:
                        EMMessage deleteMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        conversation.removeMessage(deleteMsg.getMsgId());
                        // After a deletion the list refreshes and seeks one row above the removed
                        // position; delete at 5 and it seeks to 4. Without a position extra the
                        // default is getCount(), so the seek lands on the last row.
                        chatAdapter.refreshSeekTo(data.getIntExtra("position", chatAdapter.getCount()) - 1);
                        break;
                    default:
                        break;
                }

            }
            // RESULT_OK is −1, so it never equals the result codes 1, 2 or 7 handled above.
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                    // Removes this chat's conversation in the SDK, then redraws the list from what
                    // the adapter now reads.
                    EMClient.getInstance().chatManager().deleteConversation(userId, false);
                    chatAdapter.refresh();
                } else if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                    // Sends the file the camera wrote into cameraImageFile; a null field sends
                    // nothing.
                    if (cameraImageFile != null) {
                        sendImageMessage(cameraImageFile.getAbsolutePath());
                    }
                } else if (requestCode == REQUEST_CODE_SELECT_FILE) { // send local image
                    if (data != null) {
                        // The picked image's Uri is resolved to a file path by handleImageUri; a
                        // null intent or null Uri is ignored.
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            handleImageUri(selectedImage);
                        }
                    }

                } else if (requestCode != 5 && requestCode != 6 && requestCode != 7 && requestCode != 14
                        && requestCode != 10) {
                    // the request codes excluded above need no handling here
                    if (requestCode == REQUEST_CODE_PASTE) { // 粘贴
                        if (!TextUtils.isEmpty(clipboard.getText())) {
                            String pasteText = clipboard.getText().toString();
                            // Clipboard text that starts with the marker is treated as an image
                            // path: "EASEMOBIMG/sdcard/a.jpg" sends "/sdcard/a.jpg". replace
                            // removes every occurrence of the marker, not only the leading one.
                            // Other text is ignored.
                            if (pasteText.startsWith("EASEMOBIMG")) {
                                sendImageMessage(pasteText.replace("EASEMOBIMG", ""));
                            }
                        }
                    } else if (requestCode == REQUEST_CODE_SEND_CHAT) {
                        // Takes the sender of the message at the returned position and blacklists
                        // that account on a background thread.
                        String toDeleteMsg = chatAdapter.getMessage(data.getIntExtra("position", -1)).getFrom();
                        addToBlacklist(toDeleteMsg);
                    } else if (requestCode == 21) {
                        chatAdapter.refresh();
                    } else {
                        // Any other request code refreshes the list and reports RESULT_OK to the
                        // caller only when the conversation holds at least one message.
                        if (conversation.getAllMsgCount() > 0) {
                            chatAdapter.refresh();
                            setResult(RESULT_OK);
                        }

                    }
                }

            }
        }
    }

    /**
     * For the service id, the body is readable text: a "namecard" type gives "[名片]" + title + ","
     * + summary, and any other type gives the article prefix, so title A and summary B give
     * "[名片]A,B". Other peers get teaserStr as the body plus peer attributes. In both cases the
     * card fields ride in the six attributes set below.
     */
    public void sendCardMessage(String teaserStr, String type, String typeId, String image, String title, String type2, String summary) {
        EMMessage message;
        if (userId.equals(AppConfig.serviceId)) {
            if (type.equals("namecard")) {
                message = EMMessage.createTxtSendMessage("[名片]" + title + "," + summary, userId);
            } else {
                message = EMMessage.createTxtSendMessage("[文章]" + title + "," + summary, userId);
            }
            String serviceUser = AppConfig.serviceId;
        } else {
            message = EMMessage.createTxtSendMessage(teaserStr, userId);
            String fromUserId;
            // When any of the peer's nickname, avatar or id is missing from the launch intent, the
            // peer attributes are copied from the conversation's last message (its from* attributes
            // when received, its xns* attributes when sent), and are left empty when the
            // conversation holds no message.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
                copyPeerAttributes(message, lastMessageOrBlank());
                fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
            } else {
                message.setAttribute("xnsnickname", nickName);
                message.setAttribute("xnsavatar", friendAvatar);
                message.setAttribute("xnsuserID", friendId);
                fromUserId = friendId;
            }
        }
        // The sender's own nickname, avatar and id, read from shared preferences with empty-string
        // defaults, so a user who is not logged in sends empty values.
        message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
        message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
        message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));
        String touser;
        touser = BaseApplication.sharedPreferences.getString("user_id", "");
        message.setAttribute("type", type);
        message.setAttribute("type_id", typeId);
        message.setAttribute("image", image);
        message.setAttribute("title", title);
        message.setAttribute("cert_type", type2);
        message.setAttribute("summary", summary);

        // Send first, then refreshSelectLast, so the new row is part of the refreshed list and
        // scrolled into view; the input box is cleared even though card content never came from
        // it.
        EMClient.getInstance().chatManager().sendMessage(message);
        chatAdapter.refreshSelectLast();
        inputEditText.setText("");
        // RESULT_OK tells the activity that started this one that something was sent.
        setResult(RESULT_OK);
    }

    /**
     * Empty content sends nothing; whitespace-only text is still sent. Text to the service id
     * carries only the sender attributes. Text to others also gets the peer attributes, from the
     * extras when all three are present, otherwise from the last message. Unlike voice and image,
     * no robot flag is added.
     */
    public void sendTextMessage(String content) {
        if (content.length() > 0) {
            EMMessage message = EMMessage.createTxtSendMessage(content, userId);
            String fromUserId;
            if (!userId.equals(AppConfig.serviceId)) {
                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
                    copyPeerAttributes(message, lastMessageOrBlank());
                    fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
                } else {
                    message.setAttribute("xnsnickname", nickName);
                    message.setAttribute("xnsavatar", friendAvatar);
                    message.setAttribute("xnsuserID", friendId);
                    fromUserId = friendId;
                }
            }
            message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
            message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
            message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));

            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshSelectLast();
            inputEditText.setText("");
            setResult(RESULT_OK);
            String touser;
            touser = BaseApplication.sharedPreferences.getString("user_id", "");
        }
    }

    /**
     * The service id receives "[合同]" followed by party A's name when type is "contract". Other
     * peers receive a fixed fallback notice as the body, and the contract's id, URL and party
     * names travel only as attributes.
     */
    public void sendContractMessage(String type, String contractId, String contractUrl, String partyAName, String partyBName) {
        EMMessage message = null;
        if (userId.equals(AppConfig.serviceId)) {
            if (type.equals("contract")) {
                message = EMMessage.createTxtSendMessage("[合同]" + partyAName, userId);
            }
            String serviceUser = AppConfig.serviceId;
        } else {
            message = EMMessage.createTxtSendMessage("您的当前版本暂不支持查看[合同]", userId);
            String fromUserId;
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
                copyPeerAttributes(message, lastMessageOrBlank());
                fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
            } else {
                message.setAttribute("xnsnickname", nickName);
                message.setAttribute("xnsavatar", friendAvatar);
                message.setAttribute("xnsuserID", friendId);
                fromUserId = friendId;
            }
        }
        message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
        message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
        message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));
        String touser;
        touser = BaseApplication.sharedPreferences.getString("user_id", "");
        message.setAttribute("type", type);
        message.setAttribute("contract_id", contractId);
        message.setAttribute("contract_url", contractUrl);
        message.setAttribute("party_a_name", partyAName);
        message.setAttribute("party_b_name", partyBName);

        EMClient.getInstance().chatManager().sendMessage(message);
        chatAdapter.refreshSelectLast();
        inputEditText.setText("");
        setResult(RESULT_OK);
    }

    /**
     * The body is "[订单]" for the service id and a fixed fallback notice for others. The order list
     * is serialised with fastjson and parsed back into an org.json JSONArray, so the attribute is
     * stored as a JSON array. A JSONException is printed and nothing is sent.
     */
    public void sendOrderMessage(List<JsOrder> orderList) {
        try {
            EMMessage message;
            if (userId.equals(AppConfig.serviceId)) {
                message = EMMessage.createTxtSendMessage("[订单]", userId);
                String serviceUser = AppConfig.serviceId;
            } else {
                message = EMMessage.createTxtSendMessage("您的当前版本暂不支持查看[订单]", userId);
                String fromUserId;
                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
                    copyPeerAttributes(message, lastMessageOrBlank());
                    fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
                } else {
                    message.setAttribute("xnsnickname", nickName);
                    message.setAttribute("xnsavatar", friendAvatar);
                    message.setAttribute("xnsuserID", friendId);
                    fromUserId = friendId;
                }
            }
            message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
            message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
            message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));
            String touser;
            touser = BaseApplication.sharedPreferences.getString("user_id", "");
            message.setAttribute("type", "order");
            // Goes through a JSON string because setAttribute accepts an org.json JSONArray, while
            // the list is plain Java objects.
            message.setAttribute("order_list", new JSONArray(com.alibaba.fastjson.JSONArray.toJSONString(orderList)));

            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshSelectLast();
            inputEditText.setText("");
            setResult(RESULT_OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送语音
     *
     */
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                int len = Integer.parseInt(length);
                EMMessage message = EMMessage.createVoiceSendMessage(filePath, len, userId);
                String fromUserId;
                if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
                    copyPeerAttributes(message, lastMessageOrBlank());
                    fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
                } else {
                    message.setAttribute("xnsnickname", nickName);
                    message.setAttribute("xnsavatar", friendAvatar);
                    message.setAttribute("xnsuserID", friendId);
                    fromUserId = friendId;
                }
                message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
                message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
                message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));
                String touser;
                touser = BaseApplication.sharedPreferences.getString("user_id", "");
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
    }

    /**
     * Creates an image message from a local path, passing false as the SDK's original-image flag,
     * and adds peer, sender and, for robot chats, robot attributes. Here the adapter is reattached
     * and the list refreshed before sendMessage is called, after which the result is set.
     */
    private void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, userId);
        String fromUserId;
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(friendAvatar) || TextUtils.isEmpty(friendId)) {
            copyPeerAttributes(message, lastMessageOrBlank());
            fromUserId = lastMessage.getStringAttribute("fromxnsuserID", "");
        } else {
            message.setAttribute("xnsnickname", nickName);
            message.setAttribute("xnsavatar", friendAvatar);
            message.setAttribute("xnsuserID", friendId);
            fromUserId = friendId;
        }
        message.setAttribute("fromxnsnickname", BaseApplication.sharedPreferences.getString("user_name", ""));
        message.setAttribute("fromxnsavatar", BaseApplication.sharedPreferences.getString("user_avatar", ""));
        message.setAttribute("fromxnsuserID", BaseApplication.sharedPreferences.getString("user_id", ""));
        String touser;
        touser = BaseApplication.sharedPreferences.getString("user_id", "");
        if (isRobotChat) {
            message.setAttribute("em_robot_message", true);
        }
        messageList.setAdapter(chatAdapter);
        chatAdapter.refreshSelectLast();
        setResult(RESULT_OK);
        EMClient.getInstance().chatManager().sendMessage(message);

    }

    /**
     * Looks up the MediaStore DATA column for a content Uri and sends the file path from the first
     * row. A missing path, or the literal string "null", shows a centred toast. When the query
     * returns no cursor, the Uri's own path is taken as a file path and must exist on disk.
     */
    private void handleImageUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        String picturePath = null;
        String st8 = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            // The cursor is closed before the path is checked, so both the toast branch and the
            // send branch leave it closed.
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * Resends a failed message: its status goes back to CREATE so the SDK treats it as new, then
     * the list refreshes and seeks to the event's position. A null event is ignored.
     */
    public void onEvent(MessageResendEvent messageResendEvent) {
        if (messageResendEvent != null) {
            EMMessage resendMessage = messageResendEvent.getMessage();
            resendMessage.setStatus(EMMessage.Status.CREATE);
            EMClient.getInstance().chatManager().sendMessage(resendMessage);
            chatAdapter.refreshSeekTo(messageResendEvent.getPosition());
        }
    }


    /**
     * view is the voice-mode button itself, which hides. The text bar, send button and lower panel
     * hide; the keyboard button, the more button and the press-to-speak button show, and the
     * emoticon icons return to their normal state.
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        inputBar.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
    }


    /**
     * Restores the text bar and voice button and hides press-to-speak and the panel. If the box is
     * empty it shows the more button, otherwise the send button; the text watcher keeps that
     * choice current as the text changes.
     */
    public void setModeKeyboard(View view) {
        inputBar.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清空聊天记录
     */
    public void emptyHistory(View view) {
        String st5 = getResources().getString(R.string.Whether_to_empty_all_chats);
        new AlertDialog.Builder(this).setMessage(st5)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EMClient.getInstance().chatManager().deleteConversation(userId, false);
                        chatAdapter.refresh();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }


    /**
     * Cycles the lower panel through three states: closed becomes open with buttons and the
     * keyboard hidden; open with emoticons switches to buttons and resets the icons; open with
     * buttons closes.
     */
    public void toggleMore(View view) {
        if (moreContainer.getVisibility() == View.GONE) {
            EMLog.d("ChatActivity", "more gone");
            hideKeyboard();
            moreContainer.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonsIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Jumps the list to its last row and closes the lower panel, so the keyboard and panel are not
     * shown together.
     */
    public void editClick(View view) {
        messageList.setSelection(messageList.getCount() - 1);
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonsIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Skips only when the window's soft-input mode is exactly SOFT_INPUT_STATE_HIDDEN. A window
     * token is needed, so nothing happens when no view holds focus.
     */
    final void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 照相获取图片
     */
    public void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            cameraImageFile = StreamUtils.createImageFile(this);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从图库获取图片
     */
    public void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 转发消息
     *
     * @param messageId 消息ID
     */
    protected void sendForwardMessage(String messageId) {
        EMMessage messageForward = EMClient.getInstance().chatManager().getMessage(messageId);
        EMMessage.Type messageType = messageForward.getType();
        switch (messageType) {
            case TXT:
                EMTextMessageBody body = (EMTextMessageBody) messageForward.getBody();
                sendTextMessage(body.getMessage());
                break;
            case IMAGE:
                EMImageMessageBody imageBody = (EMImageMessageBody) messageForward.getBody();
                String localPath = imageBody.getLocalUrl();// 本地路径
                if (localPath != null) {
                    File file = new File(localPath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        localPath = LocalImageUtil.getThumbnailPath(localPath);
                    }
                    sendImageMessage(localPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog that outside touches cannot dismiss, then hands the account name and
     * dialog to BlacklistRunnable on a new thread, keeping the SDK call off the UI thread.
     */
    private void addToBlacklist(final String userName) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_moved_into_blacklist));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new BlacklistRunnable(this, userName, pd)).start();
    }

    @Override
    public void onBackPressed() {
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonsIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);

        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        if (userId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onStop() {
        // Paired with addMessageListener in onResume; between onPause and onStop the listener is
        // still attached.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (VoicePlaybackManager.isPlaying && VoicePlaybackManager.currentPlayer != null) {
            VoicePlaybackManager.currentPlayer.stopPlayVoice();
        }
        try {
            // 停止语音录制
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
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Read from the "friend_avatar" extra; besides the peer attributes it is handed to
     * CreateContractActivity as "user_avatar".
     */
    private String friendAvatar;

    /**
     * Sends a name card built from a posted UserInfo. The summary is the certification
     * description, or the wedding date when that is empty. A null event is ignored.
     */
    public void onEvent(UserInfo resume) {
        if (resume != null) {
            String summary = TextUtils.isEmpty(resume.getCert_desc()) ? resume.getWedding_date() : resume.getCert_desc();
            sendCardMessage("您的当前版本暂不支持查看[名片]，请升级到最新版本后查看", "namecard", resume.getUser_id(), resume.getAvatar(), resume.getNickname(), resume.getCert_type(), summary);
        }
    }

    /**
     * Sends an article card: the lesson id becomes type_id, the poster the image, the
     * certification type is empty and the lesson's nickname serves as the summary.
     */
    public void onEvent(Lesson lesson) {
        if (lesson != null) {
            sendCardMessage("您的当前版本暂不支持查看[文章]，请升级到最新版本后查看", "article", lesson.getId(), lesson.getPoster(), lesson.getTitle(), "", lesson.getNickname());
        }
    }

    @Deprecated
    public void onEvent(HxPay pay) {
    }

    /**
     * Forwards a posted Contract's fields to sendContractMessage; a null event is ignored.
     */
    public void onEvent(Contract contract) {
        if (contract != null) {
            sendContractMessage(contract.getType(), contract.getContract_id(), contract.getContract_url(), contract.getParty_a_name(), contract.getParty_b_name());
        }
    }

    /**
     * Any posted List reaches this handler and is sent as an order list; a null list is ignored.
     */
    public void onEvent(List<JsOrder> orderList) {
        if (orderList != null) {
            sendOrderMessage(orderList);
        }
    }

    /**
     * Can be called from any thread: the refresh is posted to the UI thread, and nothing is posted
     * before the adapter exists.
     */
    final void refreshAdapter() {
        if (chatAdapter != null) {
            runOnUiThread(new AdapterRefreshRunnable(this));
        }
    }

    public ListView getMessageList() {
        return messageList;
    }

    /**
     * Returns the conversation's last message, or a blank outgoing text message when there is
     * none. The blank one is outgoing and has no attributes, so copyPeerAttributes reads the
     * unprefixed keys and falls back to empty strings.
     */
    private EMMessage lastMessageOrBlank() {
        EMMessage last = EMClient.getInstance().chatManager().getConversation(userId).getLastMessage();
        return last != null ? last : EMMessage.createSendMessage(EMMessage.Type.TXT);
    }

    class RecordTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!SdCardChecker.isSdcardExist()) {
                        String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
                        return consumed;
                    }
                    try {
                        v.setPressed(true);
                        // The screen-dim wake lock is held only while recording. It is released on
                        // UP or any other ending action, on a failed start, and in onPause.
                        wakeLock.acquire();
                        if (VoicePlaybackManager.isPlaying) {
                            VoicePlaybackManager.currentPlayer.stopPlayVoice();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, userId, getApplicationContext());
                        // The touch is consumed only after recording has started; a failed start
                        // returns false after the cleanup below.
                        consumed = true;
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
                    }
                    return consumed;
                case MotionEvent.ACTION_MOVE:
                    // A negative y means the finger has moved above the button's top edge, the
                    // zone where releasing cancels; the hint gets a highlighted background there
                    // and a transparent one otherwise.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // The same y test as in MOVE: releasing above the button discards, releasing
                    // on or below it stops and sends.
                    if (event.getY() < 0) { // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else { // stop recording and send voice file
                        String st1 = getResources().getString(R.string.Recording_without_permission);
                        String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                        String st3 = getResources().getString(R.string.send_failure_please);
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // The invalid-file code 401 shows the permission notice; any other
                            // positive length is sent, and the rest show the "too short" notice.
                            if (length == 401) {
                                Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
                            } else if (length > 0) {
                                sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(userId), Integer.toString(length), false);
                            } else {
                                Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, st3, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                default:
                    // Other actions, such as ACTION_CANCEL, hide the overlay, release the wake lock
                    // and throw away the recording.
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
    }

    /**
     * Pages in older history when the list comes to rest with its first row visible, no load is
     * running and more history may exist. An empty in-memory conversation is skipped, since there
     * is no oldest message to page back from.
     */
    private class ScrollLoadListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreHistory) {
                        int size = conversation.getAllMessages().size();
                        if (size != 0) {
                            loadingMore = true;
                            loadMoreProgress.setVisibility(View.VISIBLE);

                            EMMessage firstMessage = conversation.getAllMessages().get(0);
                            List<EMMessage> emMessages;
                            try {
                                // Loads up to pageSize messages older than the oldest one now in
                                // memory. If this throws, the spinner is hidden, loadingMore is
                                // reset and the method returns.
                                emMessages = conversation.loadMoreMsgFromDB(firstMessage.getMsgId(), pageSize);
                            } catch (Exception e) {
                                loadMoreProgress.setVisibility(View.GONE);
                                loadingMore = false;
                                return;
                            }
                            try {
                                // Pauses 300 ms after the database read before the list is
                                // updated; an interrupt only ends the pause early.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            // Seeking to size − 1 keeps the reader's place: with 20 older messages
                            // added, row 19 is the newest of them, just above the former top. A
                            // short page, such as 7 messages (seek to 6), or an empty page ends
                            // paging.
                            if (emMessages.size() != 0) {
                                if (emMessages.size() > 0) {
                                    chatAdapter.refreshSeekTo(emMessages.size() - 1);
                                }
                                if (emMessages.size() != pageSize) {
                                    hasMoreHistory = false;
                                }
                            } else {
                                hasMoreHistory = false;
                            }
                            loadMoreProgress.setVisibility(View.GONE);
                            loadingMore = false;

                        }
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

    /**
     * Gives message the peer's nickname, avatar and id as lastMessage holds them: its from*
     * attributes when it was received, its xns* attributes when it was sent.
     */
    private static void copyPeerAttributes(EMMessage message, EMMessage lastMessage) {
        String peerKeyPrefix = lastMessage.direct() == EMMessage.Direct.RECEIVE ? "from" : "";
        message.setAttribute("xnsnickname", lastMessage.getStringAttribute(peerKeyPrefix + "xnsnickname", ""));
        message.setAttribute("xnsavatar", lastMessage.getStringAttribute(peerKeyPrefix + "xnsavatar", ""));
        message.setAttribute("xnsuserID", lastMessage.getStringAttribute(peerKeyPrefix + "xnsuserID", ""));
    }
}
