/*
 * Loads the certification items from the server and sends a tap either to the login prompt or to
 * that item's certification screen. loadData() clears and refills the list the adapter shares,
 * then updates the blank layout, whose retry handler calls loadData() again. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. Events therefore reach it for
 * as long as it exists, even while its view is hidden.
 */
package com.britevik.qbxy.fragment.certification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.qbxy.R;
import com.britevik.qbxy.activity.certification.NecessaryActivity;
import com.britevik.qbxy.adapter.CertificationAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.CertificationEvent;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.model.CertificationModel;
import com.britevik.qbxy.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 认证 tab: every shown certification item (requiredList, then optionalList) with its state.
 * Reloaded in onResume (also after returning from an item's screen) and on the reload and login
 * events.
 */
@EFragment(R.layout.fragment_certification)
public class CertificationFragment extends Fragment {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ListView listView;
    @ViewById
    View blankLayout;

    /**
     * The adapter holds this same list. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the current items.
     */
    List<CertificationModel> data = new ArrayList<>();
    CertificationAdapter adapter;

    /**
     * Given to the blank layout so the user can reload after an empty reply or a failure.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    @AfterViews
    void init() {
        // The tab has no back button, so the toolbar's left button is hidden.
        mToolbarLeftIB.setVisibility(View.GONE);
        mToolbarTitleTV.setText("认证");
        adapter = new CertificationAdapter(getContext(), data, R.layout.item_certification);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null stored token is treated as logged out, so the tap only prompts for login.
                if (PrefsUtil.getString(getContext(), "token") == null) {
                    Global.AlertLogin(getContext());
                } else {
                    // position indexes data directly, because no header views are added to this
                    // list.
                    NecessaryActivity.openCert(getContext(), data.get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    void loadData() {
        APIManager.getInstance().cert_CertSetInfo(getContext(), new APIManager.APIManagerInterface.CertSetInfoList<CertificationModel>() {
            @Override
            public void Success(Context context, List<CertificationModel> requiredList, List<CertificationModel> optionalList, PageInfo info) {
                data.clear();
                // Required items come first, then optional ones, so their order in the list
                // follows this order of addAll.
                data.addAll(requiredList);
                data.addAll(optionalList);
                adapter.notifyDataSetChanged();
                // The row count decides whether the blank layout shows. The third argument is true
                // here and false in Failure.
                BlankViewDisplay.setBlank(data.size(), CertificationFragment.this, true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                // Logged out (or unreachable): no member states to show.
                data.clear();
                // The adapter must be notified after the clear, or it keeps drawing the old rows.
                adapter.notifyDataSetChanged();
                BlankViewDisplay.setBlank(data.size(), CertificationFragment.this, false, blankLayout, onClickRetry);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CertificationEvent.reloadEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onResume, so reload and login events still arrive
        // while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy(), so no event is delivered to a fragment that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
