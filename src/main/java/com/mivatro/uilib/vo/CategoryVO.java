package com.mivatro.uilib.vo;

/**
 * An entry of the portal's category grid.
 */
public class CategoryVO extends TitleIconVO {
}
