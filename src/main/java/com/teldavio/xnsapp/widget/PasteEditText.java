/*
 * A chat input whose paste inserts only the first clip item as plain text, replacing the selection
 * or going in at the cursor.
 */
package com.teldavio.xnsapp.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框: 粘贴时只粘贴纯文本，插入到光标处
 */
@SuppressLint("AppCompatCustomView")
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns the item into text and drops any styling.
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                // A missing selection reports -1; clamping makes the paste go at the start.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                // Min and max are taken because the selection can run backwards, e.g. start 7 and
                // end 3 replaces 3 to 7.
                getText().replace(Math.min(start, end), Math.max(start, end), text.toString());
            }
            // Returns true even with an empty clipboard, so the default paste never runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
