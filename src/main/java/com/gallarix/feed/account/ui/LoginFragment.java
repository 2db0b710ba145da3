package com.gallarix.feed.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.d.a.h;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.account.UserEntity;
import com.gallarix.feed.R;

/**
 * Sign-in with phone number and SMS code (sent from here) through the account SDK; the signed-in user goes to
 * LoginManager and the screen closes. A refused sign-in shows the SDK's message.
 */
public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.account_login_fragment, container, false);
        final EditText phone = view.findViewById(R.id.login_phone);
        final EditText code = view.findViewById(R.id.login_code);
        final TextView error = view.findViewById(R.id.login_error);
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phone.getText().toString(), code.getText().toString(), error);
            }
        });
        view.findViewById(R.id.login_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPwdFragment.sendCode(getContext(), phone.getText().toString(), error);
            }
        });
        view.findViewById(R.id.login_modify_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opened as on /modifypwd: the page sends its own code
                Bundle args = new Bundle();
                args.putBoolean("extra_need_send_code", true);
                ModifyPwdFragment fragment = new ModifyPwdFragment();
                fragment.setArguments(args);
                ((LoginActivity) getActivity()).switchFragment(fragment);
            }
        });
        return view;
    }

    private void login(final String phone, String code, final TextView error) {
        com.bytedance.sdk.account.b.d.a(getContext()).a(phone, code, null, new com.bytedance.sdk.account.d.b.a.e() {
            @Override
            public void a_(com.bytedance.sdk.account.api.a.b baseResponse) {
                a((d<h>) baseResponse);
            }

            @Override
            public void a(d<h> response) {
                UserEntity user = new UserEntity();
                user.setUserId(String.valueOf(response.f.b().d()));
                user.setPhone(phone);
                user.setSessionKey(com.bytedance.sdk.account.b.d.a().a());
                LoginManager.getInstance().login(user);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void a(d<h> response, int errorCode) {
                error.setText(response.c);
                error.setVisibility(View.VISIBLE);
            }
        });
    }
}
