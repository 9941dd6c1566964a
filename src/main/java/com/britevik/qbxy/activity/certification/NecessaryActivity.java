/*
 * Lists the required certification items and opens each item's screen on tap. init builds the
 * adapter over data. onResume reloads on first show and on every return; loadData refills data in
 * place from cert_CertSetInfo's requiredList and drops optionalList. btn_next opens the loan form
 * only when every item has IsTiJiao equal to 1, and closes this screen.
 */
package com.britevik.qbxy.activity.certification;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.activity.loan.LoanActivity_;
import com.britevik.qbxy.adapter.NecessaryAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.CertificationModel;
import com.britevik.qbxy.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The items required before borrowing (requiredList of cert_CertSetInfo). Reloaded in onResume,
 * so a return from an item's screen shows its new state; btn_next opens the loan form once all
 * passed.
 */
@EActivity(R.layout.activity_necessary)
public class NecessaryActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ListView listView;

    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced.
     */
    List<CertificationModel> data = new ArrayList<>();
    NecessaryAdapter adapter;

    /** Opens the screen of a certification item: ID 1 basic info, ID 2 bank card. */
    public static void openCert(Context context, CertificationModel model) {
        // IDs other than 1 and 2 open nothing.
        switch (model.getID()) {
            case 1:
                BaseInfoActivity_.intent(context).start();
                break;
            case 2:
                BankCardActivity_.intent(context).start();
                break;
        }
    }

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("必要认证");
        adapter = new NecessaryAdapter(this, data, R.layout.item_necessary);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly; the list has no header rows.
                openCert(NecessaryActivity.this, data.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs during creation, so the adapter exists before this first load.
        loadData();
    }

    void loadData() {
        showBlackLoading();
        APIManager.getInstance().cert_CertSetInfo(this, new APIManager.APIManagerInterface.CertSetInfoList<CertificationModel>() {
            @Override
            public void Success(Context context, List<CertificationModel> requiredList, List<CertificationModel> optionalList, PageInfo info) {
                hideProgressDialog();
                // Cleared and refilled in place so the adapter's reference sees the new rows.
                data.clear();
                data.addAll(requiredList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }

    @Click
    void btn_next() {
        // Empty means not loaded yet, a failed load or no items; a tap starts a new load instead
        // of going on.
        if (data.isEmpty()) {
            MyToast.showToast(this, "认证信息获取中...");
            loadData();
            return;
        }
        for (CertificationModel model : data) {
            // Only exactly 1 counts as done. Example: items with values 1 and 0 stop at the
            // second, and its name is shown in the toast.
            if (model.getIsTiJiao() != 1) {
                MyToast.showToast(this, "请先完成" + model.getName());
                return;
            }
        }
        LoanActivity_.intent(this).start();
        // Finished so that back from the loan form skips this screen.
        finish();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
