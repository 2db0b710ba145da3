package com.gallarix.feed.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.d.a.j;
import com.gallarix.feed.R;

/**
 * The modify-password page of the login screen: phone number, SMS code (sent from here with
 * extra_need_send_code) and new password go to the account SDK; then the login page follows. A
 * refused request shows the SDK's message.
 */
public class ModifyPwdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.account_modify_pwd_fragment, container, false);
        final EditText phone = view.findViewById(R.id.modify_phone);
        final EditText code = view.findViewById(R.id.modify_code);
        final EditText password = view.findViewById(R.id.modify_password);
        final TextView error = view.findViewById(R.id.modify_error);
        View sendCode = view.findViewById(R.id.modify_send_code);
        boolean needSendCode = getArguments() != null && getArguments().getBoolean("extra_need_send_code");
        sendCode.setVisibility(needSendCode ? View.VISIBLE : View.GONE);
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(getContext(), phone.getText().toString(), error);
            }
        });
        view.findViewById(R.id.modify_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify(phone.getText().toString(), code.getText().toString(), password.getText().toString(), error);
            }
        });
        return view;
    }

    /** Asks the account SDK for an SMS code to the phone; a refused request shows the SDK's message. */
    static void sendCode(Context context, String phone, final TextView error) {
        com.bytedance.sdk.account.b.d.a(context).a(phone, null, null, 0, new com.bytedance.sdk.account.d.b.a.g() {
            @Override
            public void a_(b baseResponse) {
                a((d<j>) baseResponse);
            }

            @Override
            public void a(d<j> response) {
                error.setVisibility(View.GONE);
            }

            @Override
            public void a(d<j> response, int errorCode) {
                error.setText(response.c);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    private void modify(String phone, String code, String password, final TextView error) {
        com.bytedance.sdk.account.b.d.a(getContext()).a(phone, code, password, new com.bytedance.sdk.account.api.a.a<b>() {
            @Override
            public void a(b response) {
                if (!response.a) {
                    error.setText(response.c);
                    error.setVisibility(View.VISIBLE);
                    return;
                }
                LoginActivity activity = (LoginActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // opened from the login page: back to it; opened on /modifypwd: the login page comes next
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    activity.handleBack();
                } else {
                    activity.switchFragment(new LoginFragment());
                }
            }
        });
    }
}
