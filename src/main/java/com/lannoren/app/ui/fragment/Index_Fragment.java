/*
 * Builds the home screen: once the layout is inflated and its views bound, each home button gets a
 * listener that starts its module's activity, and an advert pager is filled from an asset list.
 * With no adverts the pager is left unset and the loadPic image is shown instead. Otherwise an
 * AdvRunnable posted on the shared handler turns the page and reposts itself until onDestroyView
 * removes it. The purchase button alone may detour through Login, started for result with request
 * code 1, after which onActivityResult opens the purchase screen on success.
 */
package com.lannoren.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.adapter.ViewPagerAdvAdapter;
import com.lannoren.app.gxsl.ModifiedPlasticsMainActivity;
import com.lannoren.app.jczx.JczxActivity;
import com.lannoren.app.kuaibo.ui.KuaiBoActivity;
import com.lannoren.app.provider.ProviderMain;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.qyzx.QyzxSearchActivity;
import com.lannoren.app.slzj.SlzjSearchActivity;
import com.lannoren.app.ui.CangChuWuLiu;
import com.lannoren.app.ui.Login;
import com.lannoren.app.zssl.ZsslSearchActivity;
import com.lannoren.app.utils.AssetTextReader;
import com.lannoren.app.utils.MainHandler;
import com.lannoren.app.view.HomeButton;
import com.lannoren.app.view.MarqueTextView;
import com.lannoren.app.view.listener.HomeClickListener;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class Index_Fragment extends Fragment {

    /**
     * Created only when the advert list has entries; AdvRunnable reads its count to wrap the page
     * index.
     */
    ViewPagerAdvAdapter adapter;
    MainHandler handler = new MainHandler();
    /**
     * Kept so onDestroyView can remove the exact runnable that was posted; it stays null when no
     * adverts were loaded.
     */
    private Runnable advRunnable;

    @Bind(R.id.viewpager_catorage)
    ViewPager mViewPager;
    @Bind(R.id.indicator_default)
    CircleIndicator mCircleIndicator;

    @Bind(R.id.price)
    HomeButton price;
    @Bind(R.id.kuaibo)
    HomeButton kuaibo;
    @Bind(R.id.storage)
    HomeButton storage;
    @Bind(R.id.slzj)
    HomeButton slzj;
    @Bind(R.id.jczx)
    HomeButton jczx;
    @Bind(R.id.purchase)
    HomeButton purchase;
    @Bind(R.id.gxsl)
    HomeButton gxsl;
    @Bind(R.id.zssl)
    HomeButton zssl;
    @Bind(R.id.qyzx)
    HomeButton qyzx;

    @Bind(R.id.new_main_text)
    MarqueTextView newMainText;
    @Bind(R.id.pic_no_load)
    ImageView loadPic ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initClickListeners and loadAdv, since both read the button,
        // pager and image fields at once.
        final View view = inflater.inflate(R.layout.index, null);
        ButterKnife.bind(this, view);
        initClickListeners();
        loadAdv();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and removing the runnable stops the six-second repost
        // loop, which would otherwise go on reading mViewPager after this view is gone.
        ButterKnife.unbind(this);
        if (handler != null) handler.removeCallbacks(advRunnable);
    }

    private void initClickListeners(){
        price.setOnHomeClick(new PriceClickListener(this));
        kuaibo.setOnHomeClick(new KuaiboClickListener(this));
        storage.setOnHomeClick(new StorageClickListener(this));
        slzj.setOnHomeClick(new SlzjClickListener(this));
        jczx.setOnHomeClick(new JczxClickListener(this));
        purchase.setOnHomeClick(new PurchaseClickListener(this));
        gxsl.setOnHomeClick(new GxslClickListener(this));
        zssl.setOnHomeClick(new ZsslClickListener(this));
        qyzx.setOnHomeClick(new QyzxClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent returns without any action. The LOGIN extra defaults to false, and
        // request code 1 is the one PurchaseClickListener uses, so only a login screen that
        // reports success opens the purchase screen.
        if(data != null) {
            boolean loginSuccess = data.getBooleanExtra("LOGIN", false);
            if (requestCode == 1 && loginSuccess) {
                startActivity(new Intent(getActivity(), PruchaseBaiyingMain.class));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //=================advs=====================

    private void loadAdv(){
        // An empty list skips the pager entirely and makes the placeholder image visible instead.
        List<String> advs = AssetTextReader.readLines(AssetTextReader.ADV_LIST_PATH);
        if(advs.size() > 0){
            initAdvPager(advs);
        }else {
            loadPic.setVisibility(View.VISIBLE);
        }

    }
    private void initAdvPager(List<String> advs){
        adapter = new ViewPagerAdvAdapter(getActivity(), advs, 33);
        // The pager gets its adapter before the indicator is attached to it. The first automatic
        // page turn is posted six seconds after this setup, and this is the only place AdvRunnable
        // is started.
        mViewPager.setAdapter(adapter);
        mCircleIndicator.setViewPager(mViewPager);

        //设置自动播放
        handler.postDelayed(advRunnable = new AdvRunnable(Index_Fragment.this), 6000);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reported under the page name "MainActivity"; onPause ends the same name, so starts and
        // ends pair up.
        com.analytics.agent.Analytics.onPageStart("MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.agent.Analytics.onPageEnd("MainActivity");
    }

    /** A home button that opens its module's screen. */
    abstract static class OpenClickListener implements HomeClickListener {
        final Index_Fragment fragment;
        private final Class<?> screen;

        OpenClickListener(Index_Fragment fragment, Class<?> screen) {
            this.fragment = fragment;
            this.screen = screen;
        }

        @Override
        public void onClick() {
            fragment.startActivity(new Intent(fragment.getActivity(), screen));
        }
    }

    static class PriceClickListener extends OpenClickListener {
        PriceClickListener(Index_Fragment fragment) {
            super(fragment, ProviderMain.class);
        }
    }

    static class KuaiboClickListener extends OpenClickListener {
        KuaiboClickListener(Index_Fragment fragment) {
            super(fragment, KuaiBoActivity.class);
        }
    }

    static class StorageClickListener extends OpenClickListener {
        StorageClickListener(Index_Fragment fragment) {
            super(fragment, CangChuWuLiu.class);
        }
    }

    static class SlzjClickListener extends OpenClickListener {
        SlzjClickListener(Index_Fragment fragment) {
            super(fragment, SlzjSearchActivity.class);
        }
    }

    static class JczxClickListener extends OpenClickListener {
        JczxClickListener(Index_Fragment fragment) {
            super(fragment, JczxActivity.class);
        }
    }

    static class GxslClickListener extends OpenClickListener {
        GxslClickListener(Index_Fragment fragment) {
            super(fragment, ModifiedPlasticsMainActivity.class);
        }
    }

    static class ZsslClickListener extends OpenClickListener {
        ZsslClickListener(Index_Fragment fragment) {
            super(fragment, ZsslSearchActivity.class);
        }
    }

    static class QyzxClickListener extends OpenClickListener {
        QyzxClickListener(Index_Fragment fragment) {
            super(fragment, QyzxSearchActivity.class);
        }
    }

    /** Purchase inquiries need a login first; onActivityResult opens them after it. */
    static class PurchaseClickListener extends OpenClickListener {
        PurchaseClickListener(Index_Fragment fragment) {
            super(fragment, PruchaseBaiyingMain.class);
        }

        @Override
        public void onClick() {
            // The login state comes from the application object cast to PlasApplication. A
            // logged-in user goes straight to the purchase screen through the base onClick. Anyone
            // else gets Login with a LOGINTYPE extra of 2, started for result with request code 1,
            // which is the value onActivityResult checks for.
            if (((PlasApplication) fragment.getActivity().getApplication()).isLoggedIn()) {
                super.onClick();
            } else {
                fragment.startActivityForResult(new Intent(fragment.getActivity(), Login.class).putExtra("LOGINTYPE", 2), 1);
            }
        }
    }

    /** Moves the advert pager on one page every six seconds. */
    static class AdvRunnable implements Runnable {
        private final Index_Fragment fragment;

        AdvRunnable(Index_Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The next index wraps with the adapter's count: with 3 pages and item 2 showing, (2 +
            // 1) % 3 gives 0, back to the first page. Reposting itself with the same delay keeps
            // the loop going until onDestroyView removes it from the handler.
            fragment.mViewPager.setCurrentItem((fragment.mViewPager.getCurrentItem() + 1) % fragment.adapter.getCount());
            fragment.handler.postDelayed(this, 6000);
        }
    }
}
