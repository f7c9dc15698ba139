/*
 * Builds the portal screen from a fixed list of module descriptors. onCreate inflates the layout,
 * finds the PortalView and asks for tab 1. getData clears the shared list and the view. For tab 1
 * it adds a type-1 category module and a type-4 menu module that holds four second-level menu
 * titles, then hands the list to the view. For any other tab value the view receives an empty
 * list.
 */
package com.mivatro.uilib;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mivatro.uilib.portal.PortalView;
import com.mivatro.uilib.vo.PortalModuleVO;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private PortalView portalView;
    /**
     * One list object is reused across getData calls and passed to PortalView, which keeps this
     * same reference.
     */
    private List<PortalModuleVO> portalModuleVOList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_mainactivity_layout);
        Log.e("aaaa", "aaaaa");
        // Must run before getData, which dereferences portalView straight away.
        portalView = (PortalView) findViewById(R.id.portal_view);
        getData(1);
    }

    private void getData(int currentTab){
        // Clearing first stops repeated calls from stacking duplicate modules in the list.
        portalModuleVOList.clear();
        portalView.removeAllViews();

        if(currentTab == 1){

            // add Category
            {
                PortalModuleVO portalModuleVO = new PortalModuleVO();
                // PortalView's adapter turns type 1 into the category grid.
                portalModuleVO.type = 1;

                portalModuleVOList.add(portalModuleVO);
            }

            // add Menu
            {
                PortalModuleVO portalModuleVO = new PortalModuleVO();
                // PortalView's adapter has no branch for type 4, so this module is shown there as
                // a blank View.
                portalModuleVO.type = 4;
                portalModuleVO.secondMenus = new ArrayList<>();

                // 推荐
                {
                    PortalModuleVO.SecondMenu secondMenu = new PortalModuleVO.SecondMenu();
                    secondMenu.title = "推荐";

                    portalModuleVO.secondMenus.add(secondMenu);
                }

                // 热门
                {
                    PortalModuleVO.SecondMenu secondMenu = new PortalModuleVO.SecondMenu();
                    secondMenu.title = "热门";

                    portalModuleVO.secondMenus.add(secondMenu);
                }

                // 最新
                {
                    PortalModuleVO.SecondMenu secondMenu = new PortalModuleVO.SecondMenu();
                    secondMenu.title = "最新";

                    portalModuleVO.secondMenus.add(secondMenu);
                }

                // 好友订阅
                {
                    PortalModuleVO.SecondMenu secondMenu = new PortalModuleVO.SecondMenu();
                    secondMenu.title = "好友订阅";

                    portalModuleVO.secondMenus.add(secondMenu);
                }

                portalModuleVOList.add(portalModuleVO);
            }

        }


        // PortalView stores this list by reference and calls notifyDataSetChanged on its adapter.
        portalView.setPortalModuleVOList(portalModuleVOList);
    }


}
