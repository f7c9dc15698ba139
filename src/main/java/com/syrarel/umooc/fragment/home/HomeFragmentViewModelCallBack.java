package com.syrarel.umooc.fragment.home;

import com.mivatro.services.portal.model.PortalDto;

import java.util.List;

/**
 * Called when the portal list has been loaded, from the server or the cache.
 */
public interface HomeFragmentViewModelCallBack {
    void loadSuccess(List<PortalDto> portalDtos);
}
