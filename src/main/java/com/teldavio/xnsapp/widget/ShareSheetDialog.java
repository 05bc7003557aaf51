/*
 * A two-item list dialog that shares a URL through the system chooser or copies it to the
 * clipboard with a toast. The URL travels in the fragment arguments from newInstance to
 * onCreateDialog.
 */
package com.teldavio.xnsapp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 分享面板: 把链接分享到其他应用，或复制链接
 */
public class ShareSheetDialog extends DialogFragment {

    private static final String KEY_URL = "share_url";

    /**
     * The URL goes in arguments, not a field, because a DialogFragment is rebuilt from its
     * arguments after recreation.
     */
    public static ShareSheetDialog newInstance(String shareUrl) {
        ShareSheetDialog dialog = new ShareSheetDialog();
        Bundle args = new Bundle();
        args.putString(KEY_URL, shareUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the instance being built by newInstance; other construction leaves no
        // arguments.
        final String url = getArguments().getString(KEY_URL);
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"分享到...", "复制链接"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, "share to"; any other index copies.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, url);
                            // createChooser shows the app picker each time instead of a remembered
                            // default.
                            startActivity(Intent.createChooser(intent, "分享到"));
                        } else {
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                            // Confirms the copy to the user with a short toast.
                            Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();
    }
}
