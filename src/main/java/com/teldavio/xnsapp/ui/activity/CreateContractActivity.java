/*
 * Contract form whose three amount fields keep total = first payment + final payment while the
 * user types. The activity is the text watcher for all eight inputs. Each edit runs checkAmounts,
 * which derives the missing amount and writes it into the unfocused fields, and then enables the
 * create button only when the required fields are filled. Focus listeners reformat an amount to
 * two decimals when its field loses focus. The create button posts a Contract event on the default
 * EventBus and closes the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.beans.Contract;
import com.teldavio.xnsapp.utils.IconUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class CreateContractActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener {

	@Bind(R.id.topbar)
	RelativeLayout topBar;
	@Bind(R.id.tv_left)
	TextView  tvLeft;
	@Bind(R.id.tv_right)
	TextView  tvRight;
	@Bind(R.id.tv_rmb)
	TextView tvRmb;
	@Bind(R.id.tv_party_a)
	TextView  tvPartyA;
	@Bind(R.id.tv_party_b)
	TextView tvPartyB;
	@Bind(R.id.tv_contract_preview)
	TextView  tvContractPreview;
	@Bind(R.id.et_total)
	EditText etTotal;
	@Bind(R.id.et_service_content)
	EditText  etContent;
	@Bind(R.id.create_contract)
	Button btnCreateContract;

	@Bind(R.id.et_first_payment)
	EditText etFirstPayment;
	@Bind(R.id.et_final_payment)
	EditText etFinalPayment;

	@Bind(R.id.et_name)
	EditText etName;
	@Bind(R.id.et_phone)
	EditText etPhone;
	@Bind(R.id.et_address)
	EditText etAddress;
	@Bind(R.id.et_time)
	EditText etTime;

	/**
	 * Loaded in onCreate from the asset money.otf. It is released in onDestroy.
	 */
	private Typeface moneyTypeface;
	private InputMethodManager imm;
	private DecimalFormat decimalFormat;
	/**
	 * These hold the last amount derived for each field. A field is rewritten only when its newly
	 * derived value differs from this record.
	 */
	private float lastTotal = 0f;
	private float lastFirstPayment = 0f;
	private float lastFinalPayment = 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createcontract);
		ButterKnife.bind(this);
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// The pattern "#.00" always shows two decimals but no mandatory integer digit, so 100
		// becomes "100.00" and 0.5 becomes ".50".
		decimalFormat = new DecimalFormat("#.00");
		moneyTypeface = Typeface.createFromAsset(this.getAssets(), "money.otf");
		initViews();
	}

	public void initViews() {
		// The back icon is sized to 26 density units, so at density 2.0 its bounds are 52 by 52
		// pixels.
		Drawable drawableLeft = this.getResources().getDrawable(R.mipmap.back_icon);
		drawableLeft.setBounds(0, 0,
				(int) (26 * BaseApplication.getInstance().getDensity()),
				(int) (26 * BaseApplication.getInstance().getDensity()));
		tvLeft.setCompoundDrawables(drawableLeft, null, null, null);

		IconUtils.applyIcon(this, tvLeft, Color.WHITE, 52);
		tvRmb.setTypeface(moneyTypeface);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvContractPreview.setOnClickListener(this);
		btnCreateContract.setOnClickListener(this);
		etTotal.setTypeface(BaseApplication.typeface);
		// Every edit in any of these eight fields reaches afterTextChanged. Only the three amount
		// fields below also get focus callbacks.
		etTotal.addTextChangedListener(this);
		etFirstPayment.addTextChangedListener(this);
		etFinalPayment.addTextChangedListener(this);
		etName.addTextChangedListener(this);
		etPhone.addTextChangedListener(this);
		etAddress.addTextChangedListener(this);
		etTime.addTextChangedListener(this);
		etContent.addTextChangedListener(this);
		etTotal.setOnFocusChangeListener(this);
		etFirstPayment.setOnFocusChangeListener(this);
		etFinalPayment.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.create_contract:
				// This check omits the total and the final payment. The button itself is enabled
				// only while the total is filled as well.
				String firstPayment = etFirstPayment.getText().toString();
				String name = etName.getText().toString();
				String phone = etPhone.getText().toString();
				String address = etAddress.getText().toString();
				String time = etTime.getText().toString();
				String serviceContent = etContent.getText().toString();
				if (!TextUtils.isEmpty(firstPayment) && !TextUtils.isEmpty(name)
						&& !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)
						&& !TextUtils.isEmpty(time)&& !TextUtils.isEmpty(serviceContent) ) {
					// Only name comes from the form, and the other constructor arguments are
					// fixed. Subscribers on the default bus receive the event, after which the
					// screen closes. If any checked field is empty, nothing happens.
					EventBus.getDefault().post(new Contract("contract", "1101", "http://www.app-host.example/app/contract/agreement.php", "测试", name));
					finish();
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The amounts are reconciled first, so the emptiness check below sees any payment
		// checkAmounts has just cleared.
		checkAmounts();
		String total = etTotal.getText().toString();
		String firstPayment = etFirstPayment.getText().toString();
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String time = etTime.getText().toString();
		String serviceContent = etContent.getText().toString();
		if (!TextUtils.isEmpty(firstPayment) && !TextUtils.isEmpty(total) && !TextUtils.isEmpty(name)
				&& !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)
				&& !TextUtils.isEmpty(time)&& !TextUtils.isEmpty(serviceContent) ) {
			btnCreateContract.setEnabled(true);
		}else {
			btnCreateContract.setEnabled(false);
		}

	}

	/**
	 * Returns false only when it clears the payments. It returns true otherwise, including when a
	 * value fails to parse.
	 */
	private boolean checkAmounts() {
		String totalStr = etTotal.getText().toString();
		String firstPaymentStr = etFirstPayment.getText().toString();
		String finalPaymentStr = etFinalPayment.getText().toString();
		float total = 0f;
		float firstPayment = 0f;
		float finalPayment = 0f;
		// An empty field counts as 0, which the branches below treat as an amount not yet given.
		try {
			if (!TextUtils.isEmpty(totalStr)) {
				total = Float.parseFloat(totalStr);
			}
			if (!TextUtils.isEmpty(firstPaymentStr)) {
				firstPayment = Float.parseFloat(firstPaymentStr);
			}
			if (!TextUtils.isEmpty(finalPaymentStr)) {
				finalPayment = Float.parseFloat(finalPaymentStr);
			}
		} catch (NumberFormatException e) {
			// Text that is not a number, such as a lone ".", stops the method before any field is
			// changed.
			return true;
		}


		// A first or final payment larger than a nonzero total clears both payments. The total
		// is kept. Example: total
		// 100 and first 150 clears both.
		if (total != 0f && (firstPayment > total || finalPayment > total)) {
			clearPayments();
			return false;
		}

		// Derive the missing amount from the other two, depending on which field is being edited
		if (total != 0f) {
			if (etFirstPayment.hasFocus()) {
				finalPayment = total - firstPayment;
			} else if (etFinalPayment.hasFocus()) {
				firstPayment = total - finalPayment;
			} else {
				firstPayment = total - finalPayment;
			}
		} else if (firstPayment != 0f && finalPayment != 0f) {
			total = firstPayment + finalPayment;
		}
		// Detaching the watcher keeps setText from re-entering afterTextChanged. The focused field
		// is never overwritten, so the user's typing stays intact, but the last value is still
		// recorded. A float written this way reads like "100.0".
		if (total != 0f  && total != lastTotal) {
			String css = total + "";
			etTotal.removeTextChangedListener(this);
			if (!etTotal.hasFocus()) {
				etTotal.setText(css);
			}
			lastTotal = total;
			etTotal.addTextChangedListener(this);
		}
		// A derived payment of 0, as when first equals total, is never written back, so the field
		// keeps its old text.
		if (firstPayment != 0f && firstPayment != lastFirstPayment) {
			String css = firstPayment + "";
			etFirstPayment.removeTextChangedListener(this);
			if (!etFirstPayment.hasFocus()) {
				etFirstPayment.setText(css);
			}
			lastFirstPayment = firstPayment;
			etFirstPayment.addTextChangedListener(this);
		}
		if (finalPayment != 0f && finalPayment != lastFinalPayment) {
			String css = finalPayment + "";
			etFinalPayment.removeTextChangedListener(this);
			if (!etFinalPayment.hasFocus()) {
				etFinalPayment.setText(css);
			}
			lastFinalPayment = finalPayment;
			etFinalPayment.addTextChangedListener(this);
		}
		return true;
	}

	/**
	 * Listeners are detached from all three amount fields so that clearing them does not re-run
	 * checkAmounts mid-update. Resetting the last values lets the next derived payments be written
	 * again.
	 */
	private void clearPayments() {
		etTotal.removeTextChangedListener(this);
		etFirstPayment.removeTextChangedListener(this);
		etFinalPayment.removeTextChangedListener(this);
		etFirstPayment.setText("");
		etFinalPayment.setText("");
		lastFirstPayment = 0f;
		lastFinalPayment = 0f;
		etTotal.addTextChangedListener(this);
		etFirstPayment.addTextChangedListener(this);
		etFinalPayment.addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		String total = etTotal.getText().toString();
		String firstPayment = etFirstPayment.getText().toString();
		String finalPayment = etFinalPayment.getText().toString();
		try {
			switch (v.getId()) {
				case R.id.et_total:
					if (!TextUtils.isEmpty(total) && !hasFocus) {
						total = decimalFormat.format(Float.parseFloat(total));
						etTotal.removeTextChangedListener(this);
						etTotal.setText(total);
						etTotal.addTextChangedListener(this);
					}
					break;
				case R.id.et_first_payment:
					if (!TextUtils.isEmpty(firstPayment) && !hasFocus) {
						firstPayment = decimalFormat.format(Float.parseFloat(firstPayment));
						etFirstPayment.removeTextChangedListener(this);
						etFirstPayment.setText(firstPayment);
						etFirstPayment.addTextChangedListener(this);
					}
					break;
				case R.id.et_final_payment:
					if (!TextUtils.isEmpty(finalPayment) && !hasFocus) {
						finalPayment = decimalFormat.format(Float.parseFloat(finalPayment));
						etFinalPayment.removeTextChangedListener(this);
						etFinalPayment.setText(finalPayment);
						etFinalPayment.addTextChangedListener(this);
					}
					break;
			}
		} catch (NumberFormatException e) {
			// A partial amount such as "." is left as typed.
		}


	}

	@Override
	protected void onDestroy() {
		// Unbinding nulls all bound views, so no field access may follow here.
		super.onDestroy();
		ButterKnife.unbind(this);
		moneyTypeface = null;
	}
}
