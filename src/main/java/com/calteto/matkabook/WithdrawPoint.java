/*
 * Runs the withdrawal request screen: it fills the form from values kept by ShareprefManager, lets
 * the user choose a UPI app or a bank transfer, and sends the request through Retrofit. The amount
 * field decides which payout options are shown, using the UPI minimum read once in onCreate. On
 * submit, checks run in a fixed order: amount present, within the MW to MAW range, method details,
 * then the WOPEN to WCLOSE time window. Each failed check hides the progress overlay, shows a
 * toast and stops. Only when all of them pass is SubscribeMembership called with the type
 * "withdraw", and a successful reply leads back to Main_Screen.
 */
package com.calteto.matkabook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.matkabook.api.RetrofitClient;
import com.calteto.matkabook.api.api;
import com.calteto.matkabook.model.MembershipSendData;
import com.calteto.matkabook.model.RegistrationResponse;
import com.calteto.matkabook.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawPoint extends AppCompatActivity {
    /**
     * Bank detail fields are members because the submit listener reads them. account1 and account2
     * must hold equal text before a bank request is sent.
     */
    EditText account2;
    EditText account1;
    EditText accountname;
    EditText ifsc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_point);
        TextView ntext=findViewById(R.id.ntext);
        ImageView backbtn=findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        accountname=findViewById(R.id.accountname);
        account1=findViewById(R.id.account1);
        account2=findViewById(R.id.account2);
        ifsc=findViewById(R.id.ifsc);
        String min = ShareprefManager.getExamData("MW", this);
        // With MW stored as 500 the label reads "INR-500)".
        ntext.setText("INR-" +min + ")");


        Button submit = findViewById(R.id.submit);

        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        String bankname= ShareprefManager.getExamData("bankname", this);
        String bankaccountnumber = ShareprefManager.getExamData("bankaccount", this);
        String bankifsc = ShareprefManager.getExamData("wbank", this);
        // Read once here, so a change to the stored UPI minimum is seen only when the screen is
        // created again. The value must be an integer string, or parseInt throws
        // NumberFormatException and onCreate fails.
        Integer minUpiAmount=Integer.parseInt(ShareprefManager.getExamData("isUpiIdamt",this));


        // Fills in bank details saved earlier. The same account number goes into both the number
        // and confirm fields, so saved details pass the match check on submit. Any exception here
        // is swallowed and the fields stay as they are.
        try {
            accountname.setText(bankname);
            account1.setText(bankaccountnumber);
            account2.setText(bankaccountnumber);
            ifsc.setText(bankifsc);

        } catch (Exception e) {

        }
        LinearLayout screen1 = findViewById(R.id.screen1);
        LinearLayout screen2=findViewById(R.id.screen2);
        RadioButton pay1 = findViewById(R.id.pay1);
        RadioButton pay2 = findViewById(R.id.pay2);
        RadioButton pay3 = findViewById(R.id.pay3);
        RadioButton pay4 = findViewById(R.id.pay4);
        EditText upiid = findViewById(R.id.upiid);

        // Each of the first three options shows screen1, where the UPI id is entered, and hides
        // the bank form in screen2. The listener acts only when its button becomes checked, so
        // unchecking does nothing.
        pay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (pay1.isChecked()) {

                    screen1.setVisibility(View.VISIBLE);
                    screen2.setVisibility(View.GONE);


                    // The saved Google Pay id replaces the field's text only when it is non-empty,
                    // so an id the user typed is kept when nothing was saved.
                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("wgoogle", WithdrawPoint.this))) {
                        upiid.setText(ShareprefManager.getExamData("wgoogle", WithdrawPoint.this));

                    }

                }

            }

        });
        pay2.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (pay2.isChecked()) {

                    screen1.setVisibility(View.VISIBLE);
                    screen2.setVisibility(View.GONE);



                    // Same rule with the saved PhonePe id under "wphone".
                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("wphone", WithdrawPoint.this))) {
                        upiid.setText(ShareprefManager.getExamData("wphone", WithdrawPoint.this));

                    }

                }

            }

        });
        pay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (pay3.isChecked()) {

                    screen1.setVisibility(View.VISIBLE);
                    screen2.setVisibility(View.GONE);

                    // Same rule with the saved Paytm id under "wpaytm".
                    if (!TextUtils.isEmpty(ShareprefManager.getExamData("wpaytm", WithdrawPoint.this))) {
                        upiid.setText(ShareprefManager.getExamData("wpaytm", WithdrawPoint.this));

                    }

                }

            }

        });
        pay4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (pay4.isChecked()) {

                    // Bank transfer swaps the panels the other way and shows the account form in
                    // screen2.
                    screen2.setVisibility(View.VISIBLE);
                    screen1.setVisibility(View.GONE);

                }

            }

        });
        RelativeLayout progressBar = findViewById(R.id.progressBar);

        EditText amount=findViewById(R.id.name);
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Text that parseInt rejects, such as 250.5 or a number past the int range, throws
                // inside this try and leaves the options as they were.
                try {
                // An empty field counts as 0, so clearing it falls into the below-minimum branch
                // and leaves only bank transfer.
                String num = "0";
                if (!TextUtils.isEmpty(charSequence)) {
                num = charSequence.toString();}
                Integer checkNum = Integer.parseInt(num);
                // With a UPI minimum of 1000, typing 500 hides the three UPI options and typing
                // 1500 shows all four. Both branches check pay4, so every accepted keystroke
                // resets the choice to bank transfer.
                if(checkNum < minUpiAmount)
                {
                    pay1.setVisibility(View.GONE);
                    pay2.setVisibility(View.GONE);
                    pay3.setVisibility(View.GONE);
                    pay4.setVisibility(View.VISIBLE);
                    pay4.setChecked(true);
                }
                else
                {
                    pay1.setVisibility(View.VISIBLE);
                    pay2.setVisibility(View.VISIBLE);
                    pay3.setVisibility(View.VISIBLE);
                    pay4.setVisibility(View.VISIBLE);
                    pay4.setChecked(true);
                }
                }catch (Exception e){

                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is shown first, so every path that stops, before or after the
                // request, must hide it again, as each branch below does.
                progressBar.setVisibility(View.VISIBLE);
                if (amount.getText().toString().isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WithdrawPoint.this, "Fill Amount", Toast.LENGTH_SHORT).show();
                } else {

                    // Limits are read again on each tap and must be integer strings. The typed
                    // amount is compared as a double, so 250.5 passes here even though the watcher
                    // above cannot parse it.
                    Integer minAmount = Integer.parseInt(ShareprefManager.getExamData("MW", WithdrawPoint.this));
                    Integer maxAmount = Integer.parseInt(ShareprefManager.getExamData("MAW", WithdrawPoint.this));
                    // Both bounds are inclusive. With MW 500 and MAW 10000, amounts of 500 and
                    // 10000 are accepted, while 499 and 10001 are rejected.
                    if (Double.parseDouble(amount.getText().toString()) < minAmount) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(WithdrawPoint.this, "Minimum Amount Withdraw is " + minAmount + " Rs", Toast.LENGTH_SHORT).show();
                    } else if (Double.parseDouble(amount.getText().toString()) > maxAmount) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(WithdrawPoint.this, "Maximum Amount Withdraw is " + maxAmount + " Rs", Toast.LENGTH_SHORT).show();
                    } else {
                        if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked() || pay4.isChecked())
                        {
                            // remark carries the payout details to the server as one string, and
                            // mode names the method.
                            String remark = "";
                            String mode="";


                            if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked())
                            {

                                if (upiid.getText().toString().isEmpty()) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Enter Number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (pay1.isChecked())
                                {remark="Google";mode="Google Pay";}
                                if (pay2.isChecked())
                                {remark="PhonePe";mode="PhonePe";}
                                if (pay3.isChecked())
                                {remark="Paytm";mode="Paytm";}

                                // For example, Google Pay with the id abc@bank gives the remark
                                // "Google - abc@bank".
                                remark=remark+" - "+upiid.getText().toString();



                            }
                            if (pay4.isChecked()) {

                                // Bank fields are checked in form order and the first failure
                                // stops the submit, so the user sees one message at a time. The
                                // confirm check compares the exact text, spaces included.
                                if (accountname.getText().toString().isEmpty()) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Fill Account Holder Name", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (account1.getText().toString().isEmpty()) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Fill Account Number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (account2.getText().toString().isEmpty()) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Fill Confirm Account Number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!account2.getText().toString().equals(account1.getText().toString())) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Account Number & Confirm Account Number Not Match", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (ifsc.getText().toString().isEmpty()) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(WithdrawPoint.this, "Fill IFSC Code", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mode="Bank";
                                // remark is still empty in this branch, so it starts with the
                                // separator. A holder "Holder", account 12345 and code IFSC0001
                                // give " - Holder - 12345 IFSC0001".
                                remark=remark+" - "+accountname.getText().toString()+" - "+account1.getText().toString()+" "+ifsc.getText().toString();
                            }
                            // Window bounds are read again on every submit and must be in HH:mm
                            // form.
                            String wopen=ShareprefManager.getExamData("WOPEN",WithdrawPoint.this);
                            String wclose=ShareprefManager.getExamData("WCLOSE",WithdrawPoint.this);
                            try {
                                    // All three times are parsed with the same pattern and no
                                    // date, so they share one base day and compare only by hour
                                    // and minute.
                                    SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
                                    Date openTime = parser.parse(wopen);
                                    Date closeTime = parser.parse(wclose);
                                    Calendar rightNow = Calendar.getInstance();
                                    // Hour and minute are not zero-padded, so 9:05 becomes "9:5".
                                    // Parsing still reads it as 09:05 because the colon separates
                                    // the two fields.
                                    String Hr=String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY));
                                    String Mm=String.valueOf(rightNow.get(Calendar.MINUTE));
                                    Date userDate = parser.parse(Hr+":"+Mm);
                                    // allowed from the withdraw open time to the close time, both included
                                    if (!userDate.before(openTime) && !userDate.after(closeTime)) {
                                        api api1 = RetrofitClient.getRetrofit().create(api.class);
                                        // The amount is sent exactly as typed, the fourth field is
                                        // left empty, and the subdomain string resource is passed
                                        // with the request.
                                        Call<RegistrationResponse> call = api1.SubscribeMembership(new MembershipSendData(token, username, amount.getText().toString(), "", mode, getString(R.string.subdomain), "withdraw", remark));
                                        call.enqueue(new Callback<RegistrationResponse>() {
                                            @Override
                                            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                                                // Success needs both a parsed body and a true
                                                // status. A non-2xx reply has no body and goes to
                                                // the else branch, where the HTTP reason phrase is
                                                // shown instead.
                                                if (response.body() != null && response.body().isStatus()) {
                                                    // Disabling the button blocks a second submission
                                                    // while this screen is still on display.
                                                    submit.setClickable(false);
                                                    Toast.makeText(WithdrawPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                    Intent i = new Intent(WithdrawPoint.this, Main_Screen.class);
                                                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities
                                                    // above an existing Main_Screen in the task, this
                                                    // one included.
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                } else {
                                                    Toast.makeText(WithdrawPoint.this, response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();

                                                }
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                                                // Called when no HTTP reply arrives or the reply
                                                // cannot be converted. Every such case is reported
                                                // as lost connectivity.
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(WithdrawPoint.this, "No Internet !", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    else{
                                        // Outside the window nothing is sent, and the message
                                        // shows the stored bounds as they are.
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(WithdrawPoint.this,"Withdraw Will be possible from "+wopen+" to this "+wclose+" time",Toast.LENGTH_SHORT).show();
                                    }
                            } catch (ParseException e) {
                                // Reached when WOPEN, WCLOSE or the built current time does not
                                // match HH:mm. No request is sent.
                                progressBar.setVisibility(View.GONE);
                                e.printStackTrace();
                                Toast.makeText(WithdrawPoint.this, "Withdraw time not available", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // Reached only when none of the four options is checked.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(WithdrawPoint.this, "Select Method", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
    }
}
