/*
 * Builds the home screen: a banner carousel, a horizontal row of games and a vertical list of room
 * types for the chosen game. initView wires both lists to their adapters and then requests the
 * home data. Its callback fills the game row, records the first game's id in baseApp.getgamestype,
 * chains a room-type request for that id, and builds the carousel from the banners. Tapping a game
 * repeats the room-type request for that game, tapping a room type opens the game list with that
 * entry, and tapping a banner opens its page. Each request is signed with the upper-cased MD5 of
 * its query string plus an app key.
 */
package com.calverix.hwdj.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseFragment;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.base.RecycleViewDivider;
import com.calverix.hwdj.mvp.model.entity.HomeBannerEntity;
import com.calverix.hwdj.mvp.model.entity.HomeDataEntity;
import com.calverix.hwdj.mvp.model.entity.HomeGameTypeEntity;
import com.calverix.hwdj.mvp.model.response.HomeInfoResponse;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.HomeDataService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.ToastUtils;
import com.calverix.hwdj.view.activity.home.BannerActivity;
import com.calverix.hwdj.view.activity.home.GameListActivity;
import com.calverix.hwdj.view.adapter.MyInfoAdapter;
import com.calverix.hwdj.view.adapter.TwoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment implements MyInfoAdapter.OnClickListener,
        TwoListAdapter.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    @ViewInject(R.id.slider)
    private SliderLayout sliderLayout;

    @ViewInject(R.id.custom_indicator)
    private PagerIndicator pagerIndicator;

    @ViewInject(R.id.recycler_name)
    private RecyclerView recycler_name;

    @ViewInject(R.id.rw_game_type)
    private RecyclerView rw_game_type;

    /**
     * Games shown in the top row; replaced by the response list on load and indexed by the row's
     * click positions.
     */
    private ArrayList<HomeDataEntity> homeDataEntityArrayList;

    /**
     * Room types for the selected game; null until a room-type response with data arrives, then
     * replaced by each later one.
     */
    private List<HomeGameTypeEntity> homeGameTypeEntityList;

    private MyInfoAdapter myInfoAdapter;
    private TwoListAdapter twoListAdapter;

    /**
     * Maps a banner index, as the string "0" to "2", to its image URL; once non-empty it also
     * marks the carousel as already built.
     */
    HashMap<String, String> Hash_file_maps;

    /**
     * Banners from the home response; onSliderClick indexes into it with the index stored on each
     * slide.
     */
    private ArrayList<HomeBannerEntity> banner;

    @Override
    protected void initView() {
        super.initView();
        Hash_file_maps = new HashMap<String, String>();
        homeDataEntityArrayList = new ArrayList<HomeDataEntity>();
        myInfoAdapter = new MyInfoAdapter(getActivity(), homeDataEntityArrayList);
        twoListAdapter = new TwoListAdapter(homeGameTypeEntityList);

        // The second manager assigned just below replaces this one; both are horizontal.
        recycler_name.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_name.setLayoutManager(linearLayoutManager);
        recycler_name.setAdapter(myInfoAdapter);

        // Replaced by the vertical manager set just below, so room types scroll vertically,
        // matching the vertical divider.
        rw_game_type.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rw_game_type.setLayoutManager(linearLayoutManager1);
        // Adds a divider of size 10 in the content background colour between room-type rows.
        rw_game_type.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, 10 ,getResources().getColor(R.color.bg_color_content)));
        rw_game_type.setAdapter(twoListAdapter);
        
        // Called last so both adapters exist before the response callback updates them.
        getHomeData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        myInfoAdapter.setOnClickListener(this);
        twoListAdapter.setOnClickListener(this);
    }

    /**
     * Fetches games and banners. A status of zero or more counts as success. The game row and room
     * types update only when data is non-empty, and the carousel only when banners are non-empty.
     * The progress dialog is dismissed on both success and failure.
     */
    private void getHomeData() {
        String str = "action=getgamesinfo";
        LogUtils.e(TAG, "send======" + str);
        // the request is signed with the upper-cased MD5 of the parameters followed by the app key
        String signEnd = Md5Util.md5(str + "YOUR_APP_KEY");
        LogUtils.e(TAG, "singEnd====大写==" + signEnd.toUpperCase());
        LogUtils.e(TAG, "===首页数据请求===action=16842797" +
                "==singend==" + signEnd.toUpperCase());
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeDataService.class).postHomeData("getgamesinfo"
                        , signEnd.toUpperCase())
                , new RetrofitPresenter.IResponseListener<HomeInfoResponse>() {
                    @Override
                    public void onSuccess(HomeInfoResponse response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (response.status >= 0) {
                            if (response.data != null && response.data.size() > 0) {
                                homeDataEntityArrayList = response.data;

                                myInfoAdapter.updateMyAllAdapter(homeDataEntityArrayList);
                                // The first game becomes the default selection, so its room types
                                // load without a tap.
                                baseApp.getgamestype = homeDataEntityArrayList.get(0).id;
                                getroomstypeinfo(homeDataEntityArrayList.get(0).id);
                            }
                        }
                        if (response.status >= 0) {
                            if (response.banner != null && response.banner.size() > 0) {
                                banner = response.banner;
                                initCarousel(banner);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ProgressDialogUtil.dismissProgressDialog();
                    }
                });
    }

    /**
     * Loads room types for one game id, and the sign covers the gamesid parameter too: for id 7 it
     * hashes "action=getroomstypeinfo&gamesid=7" plus the key. Non-null data, even an empty list,
     * replaces the list and shows it. A negative status hides it and toasts the server message,
     * and a network failure hides it without a message. A non-negative status with null data
     * changes nothing.
     */
    private void getroomstypeinfo(String id) {
        String str = "action=getroomstypeinfo&gamesid=" + id;
        LogUtils.e(TAG, "send======" + str);
        String sign = Md5Util.md5(str + "YOUR_APP_KEY");

        RetrofitPresenter.request(
                RetrofitPresenter.createApi(HomeDataService.class)
                        .getroomstypeinfo("getroomstypeinfo"
                                , id
                                , sign.toUpperCase())
                , new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<HomeGameTypeEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<HomeGameTypeEntity>> response) {
                        if (response.status >= 0) {
                            if (response.data != null) {
                                homeGameTypeEntityList = new ArrayList<>();
                                homeGameTypeEntityList = response.data;
                                twoListAdapter.updateAdapter(response.data);
                                rw_game_type.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rw_game_type.setVisibility(View.GONE);
                            ToastUtils.showShortMessage(mContext, response.msg);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        rw_game_type.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Top-row tap: makes the tapped game the current one in baseApp.getgamestype and reloads the
     * room-type list for it.
     */
    @Override
    public void setOnClickItemListener(View view, int pos) {
        if (homeDataEntityArrayList != null && homeDataEntityArrayList.size() > 0) {
            baseApp.getgamestype = homeDataEntityArrayList.get(pos).id;
            getroomstypeinfo(homeDataEntityArrayList.get(pos).id);
        }
    }

    /**
     * Room-type tap: opens GameListActivity with the room-type entry at the tapped position.
     */
    @Override
    public void setOnTwoClickItemListener(View view, int pos) {
        if (homeDataEntityArrayList.size() > 0) {
            IntentUtil.get().goActivity(getActivity(), GameListActivity.class, homeGameTypeEntityList.get(pos));
        }
    }

    /**
     * Builds the slides once; later calls see a non-empty map and add nothing. With five banners,
     * keys "0", "1" and "2" get the first three image URLs and three slides are added, in the
     * map's key iteration order.
     */
    private void initCarousel(ArrayList<HomeBannerEntity> banner) {
        if (Hash_file_maps.size() <= 0) {
            // at most the first three banners are shown
            for (int i = 0; i < banner.size() && i < 3; i++) {
                Hash_file_maps.put(String.valueOf(i), banner.get(i).imgurl);
                LogUtils.e(TAG, "------" + i + "---------" + banner.get(i).imgurl);
            }
            for (String name : Hash_file_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .description(name)
                        .image(Hash_file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this)
                        .error(R.mipmap.ic_b1)
                        .empty(R.mipmap.ic_b1)
                        .setOnImageLoadListener(new BaseSliderView.ImageLoadListener() {
                            @Override
                            public void onStart(BaseSliderView target) {
                                LogUtils.e("setOnImageLoadListener", "onSliderClick Changed: " + target.getUrl());
                            }

                            @Override
                            public void onEnd(boolean result, BaseSliderView target) {
                                // A failed image load shows a toast; the ic_b1 resource is set as
                                // both the error and empty image.
                                if (!result) {
                                    ToastUtils.showShortMessage(getActivity(), "加载失败...");
                                }
                            }
                        });

                // the banner index is read back in onSliderClick
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);
                // The int put under the same key replaces the string above, so the bundle holds an
                // Integer, which onSliderClick casts.
                textSliderView.getBundle().putInt("extra", Integer.parseInt(name));
                sliderLayout.addSlider(textSliderView);
            }
            // Stack transition, the layout's own pagerIndicator in place of the preset one, and a
            // slide change every 4000 ms.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Left_Bottom);
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.setDuration(4000L);
            sliderLayout.addOnPageChangeListener(this);
        }
    }

    /**
     * Maps a slide back to its banner: the slide holding index 1 opens BannerActivity with
     * banner.get(1).h5url.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        LogUtils.e("Slider Demo", "onSliderClick Changed: " + slider.getBundle().get("extra"));
        LogUtils.e("Slider Demo", "onSliderClick Changed: " + slider.getUrl());

        IntentUtil.get().goActivityObj(getActivity(), BannerActivity.class
                , banner.get((Integer) (slider.getBundle().get("extra"))).h5url);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Page callbacks arrive because the fragment registers itself on the slider, but none of them
     * act on the events.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
