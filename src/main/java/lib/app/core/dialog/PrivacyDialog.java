package lib.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.teldavio.xnsapp.R;

/**
 * Asks for consent to the user agreement and privacy policy before the app goes on. It cannot be
 * dismissed without an answer: 同意 tells the listener true, 不同意 false. The listener closes it.
 */
public class PrivacyDialog extends Dialog {
    private OnPrivacyResultListener listener;

    public interface OnPrivacyResultListener {
        void onResult(boolean agreed);
    }

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnPrivacyResultListener(OnPrivacyResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean agreed) {
        if (listener != null) {
            listener.onResult(agreed);
        }
    }
}
