/*
 * Shows a brand's case list from the host BrandDetailActivity, or a placeholder text when that
 * list is empty. processLogic sets up a vertical LinearLayoutManager with smooth scrollbars and
 * fetches the list through onExampleBrand. It then either hides the RecyclerView and shows the
 * text, or shows the RecyclerView backed by an ExampleBrandAdapter over the list. mTitle is only
 * stored and read back.
 */
package com.fenlenor.shop.Home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Home.Adapter.ExampleBrandAdapter;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

public class ExampleBrandFragment extends BaseFragment {
    RecyclerView recyExample;
    TextView txNoExample;

    private String  mTitle;
    private List<String> brandCaselist = new ArrayList<>();
    @Override
    protected int setLayout() {
        return R.layout.fragment_examplebrand;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The views are found by id rather than by binding, so these fields stay null until
        // initView runs.
        recyExample = (RecyclerView) view.findViewById(R.id.recy_example);
        txNoExample = (TextView) view.findViewById(R.id.tx_no_example);
    }

    @Override
    protected void processLogic() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        recyExample.setLayoutManager(manager);
        recyExample.setNestedScrollingEnabled(false);
        recyExample.setHasFixedSize(true);
        // The cast requires the host to be a BrandDetailActivity; any other host throws
        // ClassCastException. A null return from onExampleBrand would throw at size().
        brandCaselist = ((BrandDetailActivity) getActivity()).onExampleBrand();

        if (brandCaselist.size() == 0) {
            recyExample.setVisibility(View.GONE);
            txNoExample.setVisibility(View.VISIBLE);
        } else {
            recyExample.setVisibility(View.VISIBLE);
            txNoExample.setVisibility(View.GONE);
            // The adapter is created only when there are cases, so the hidden RecyclerView in the
            // empty case never gets an adapter.
            ExampleBrandAdapter adapter = new ExampleBrandAdapter(getActivity(), brandCaselist);
            recyExample.setAdapter(adapter);
        }
    }
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public String getmTitle() {
        return mTitle;
    }

    @Override
    protected void initDatas() {

    }
}
