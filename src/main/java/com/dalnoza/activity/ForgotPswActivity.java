/*
 * Validates a new password typed twice when the set button is pressed. Each entry must be 6 to 15
 * characters long and both must be equal; otherwise a toast is shown and the handler returns
 * early.
 */
package com.dalnoza.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.velrerio.base.BaseActivity;
import com.velrerio.view.EditTextWithDelete;
import com.dalnoza.R;

public class ForgotPswActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDelete et_psw;
    private EditTextWithDelete et_psw_again;
    private Button bt_set;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initUI();
    }

    @Override
    protected void initUI() {
        et_psw = (EditTextWithDelete) findViewById(R.id.et_psw);
        et_psw_again = (EditTextWithDelete) findViewById(R.id.et_psw_again);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_set.setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_set){
            // Bounds are inclusive and counted in characters: 5 fails, 6 and 15 pass, 16 fails.
            if(et_psw.getText().toString().length()<6||et_psw.getText().toString().length()>15){
                showToast("请填写6-15位的密码！");
                return;
            }
            if(et_psw_again.getText().toString().length()<6||et_psw_again.getText().toString().length()>15){
                showToast("请填写6-15位的密码！");
                return;
            }
            // Equality is checked only after both lengths pass, so a length problem is reported
            // before a mismatch.
            if(!et_psw.getText().toString().equals(et_psw_again.getText().toString())){
                showToast("两次密码不一致！");
                return;
            }
        }
    }


}
