/*
 * Shows one contact's details and offers call, SMS and add-to-contacts actions. The contact
 * arrives as a MailInfoUser in the intent extra "User". xUtils injection binds the views in
 * onCreate before initView fills them. initView also builds an ordered map from display label to
 * number for each non-empty mobile, short and office number. The call button turns those labels
 * into an action sheet and dials the number behind the tapped label. The SMS and save actions use
 * only the mobile number and do nothing when it is null or empty.
 */
package com.brinerex.hedaplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.model.MailInfoUser;
import com.brinerex.hedaplatform.util.xUtilsImageUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MailActivity extends HedaActivity {
    @ViewInject(R.id.iv_photo)
    private ImageView ivPhoto;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_duty)
    private TextView tvDuty;
    @ViewInject(R.id.tv_office_phone)
    private TextView tvOfficePhone;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_short)
    private TextView tvShort;
    @ViewInject(R.id.tv_name_b)
    private TextView tvNameB;
    
    /**
     * initView uses this without a null check, so the starting intent must carry a MailInfoUser
     * under "User".
     */
    MailInfoUser user;
    /**
     * Insertion order is mobile, short, office, and the sheet buttons follow it. Each key includes
     * its label prefix, so the same number under two labels gives two entries.
     */
    private LinkedHashMap<String, String> items = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initView, which writes to the injected views.
        x.view().inject(this);
        user = (MailInfoUser) getIntent().getSerializableExtra("User");

        initView();
    }

    @Override
    public void initView() {
        // Only non-null, non-empty numbers get an entry, so every sheet option has something to
        // dial.
        if (user.getMobi() != null && !"".equals(user.getMobi())) {
            items.put("手机号:" + user.getMobi(), user.getMobi());
        }

        if (user.getShort() != null && !"".equals(user.getShort())) {
            items.put("短号:" + user.getShort(), user.getShort());
        }

        if (user.getTel() != null && !"".equals(user.getTel())) {
            items.put("办公电话:" + user.getTel(), user.getTel());
        }
        tvName.setText(user.getName());
        tvNameB.setText(user.getName());
        tvPhone.setText(user.getMobi());
        tvShort.setText(user.getShort());
        tvDuty.setText(user.getDuty());
        tvOfficePhone.setText(user.getTel());
        // The icon path goes through getImplUrl, so a relative path gets the server address in
        // front and a null or empty icon becomes "".
        xUtilsImageUtils.display(ivPhoto, getImplUrl(user.getIcon()), true);
        // initData runs from here rather than from onCreate, so the toolbar is set up after the
        // views are filled.
        initData();
    }

    @Override
    public void initData() {
        setToolBarTitle("通讯录详情");
    }

    @Override
    public void getData() {

    }

    @Override
    public void setData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail;
    }

    @Event(type = View.OnClickListener.class, value = R.id.btn_save)
    private void onCall(View v) {
        // With no numbers in the map, the tap does nothing and no sheet is shown.
        if (items.size() > 0) {
            // With mobile and office present, buttons holds their two labels in that order, and
            // tapping index 1 dials the office number.
            final String[] buttons = new String[items.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : items.entrySet()) {
                buttons[i] = entry.getKey();
                i++;
            }
            ActionSheet
                    .createBuilder(MailActivity.this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(buttons)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet,
                                int index) {
                            //拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // buttons was filled in the map's iteration order, so each tapped
                            // label maps back to its own number.
                            Uri data = Uri.parse("tel:" + items.get(buttons[index]));
                            // ACTION_CALL dials directly. An exception from startActivity, such as
                            // a missing call permission, is caught and only printed.
                            intent.setData(data);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                boolean isCancel) {
                        }
                    }).show();
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.btn_sms)
    private void onSms(View v) {
        // Opens a messaging screen addressed to the mobile number with an empty body. The short
        // and office numbers are not offered.
        if (user.getMobi() != null && user.getMobi().length() > 0) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + user.getMobi()));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }

    }

    @Event(type = View.OnClickListener.class, value = R.id.btn_file)
    private void onSave(View v) {
        if (user.getMobi() != null && user.getMobi().length() > 0) {
            // Opens the insert-or-edit contact screen prefilled with the mobile number as a work
            // phone. Each setType call replaces the previous type, so the intent carries the last
            // one.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/person");
            intent.setType("vnd.android.cursor.item/contact");
            intent.setType("vnd.android.cursor.item/raw_contact");
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, user.getMobi());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            startActivity(intent);
        }

    }
}
