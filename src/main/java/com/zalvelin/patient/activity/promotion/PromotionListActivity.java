/*
 * Lists the promotions passed in the intent as a serialized list under "PROMOTION_DATA", one row
 * per promotion in a vertical RecyclerView. Tapping a row is handled by the adapter, which opens
 * PromotionDetailsActivity.
 */
package com.zalvelin.patient.activity.promotion;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.promotion.adapter.RecyclerPromotionListAdapter;

import java.util.List;

public class PromotionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);

        // init toolbar
        initToolbar();

        // ui
        RecyclerView promotionRv = findViewById(R.id.promotion_list_recycler_view);
        promotionRv.setLayoutManager(new LinearLayoutManager(PromotionListActivity.this));
        // The adapter starts with an empty list, so the screen shows no rows until replaceList is
        // called.
        RecyclerPromotionListAdapter promotionAdapter = new RecyclerPromotionListAdapter(PromotionListActivity.this);
        promotionRv.setAdapter(promotionAdapter);

        if (getIntent().hasExtra("PROMOTION_DATA")) {
            // The cast cannot check the element type at runtime. The extra must really be a
            // serializable list of HomePromotionResultModel.
            List<HomePromotionResultModel> promotionList = (List<HomePromotionResultModel>) getIntent().getSerializableExtra("PROMOTION_DATA");
            // A missing, null or empty list skips replaceList and leaves the list blank.
            if (promotionList != null && promotionList.size() > 0) {
                promotionAdapter.replaceList(promotionList);
            }
        }

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.promotion_list_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();
        setToolbarTitle(getString(R.string.promotions));
    }
}
