package com.gallarix.feed.account.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallarix.feed.R;

/**
 * The modify-password page of the login screen.
 */
public class ModifyPwdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_modify_pwd_fragment, container, false);
    }
}
