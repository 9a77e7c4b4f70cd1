/*
 * Shows a brand's album section, or a placeholder text when there are no album entries.
 * processLogic gives the RecyclerView a vertical LinearLayoutManager and fetches the entries from
 * the host BrandDetailActivity through onAlbumBrand. It then shows either the list or the text,
 * never both.
 */
package com.fenlenor.shop.Home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.Base.BaseFragment;
import com.fenlenor.shop.Home.BrandDetailActivity;
import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumBrandFragment extends BaseFragment {
    RecyclerView recyAlbum;
    TextView txNoAlbum;
    private String  mTitle;

    private List<String> albumlist = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_album_brand;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The views are looked up by id here rather than through field binding, so these two
        // fields stay null until initView runs.
        recyAlbum = (RecyclerView) view.findViewById(R.id.recy_album);
        txNoAlbum = (TextView) view.findViewById(R.id.tx_no_album);
    }

    @Override
    protected void processLogic() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyAlbum.setLayoutManager(manager);
        recyAlbum.setNestedScrollingEnabled(false);
        recyAlbum.setHasFixedSize(true);
        // The cast requires the host to be a BrandDetailActivity; any other host throws
        // ClassCastException. A null return from onAlbumBrand would throw at size().
        albumlist = ((BrandDetailActivity) getActivity()).onAlbumBrand();
        if (albumlist.size() == 0) {
            recyAlbum.setVisibility(View.GONE);
            txNoAlbum.setVisibility(View.VISIBLE);
        } else {
            recyAlbum.setVisibility(View.VISIBLE);
            txNoAlbum.setVisibility(View.GONE);
        }
    }
    /**
     * mTitle is only stored and read back through this pair; nothing else in this class uses it.
     */
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public String getmTitle() {
        return mTitle;
    }
}
