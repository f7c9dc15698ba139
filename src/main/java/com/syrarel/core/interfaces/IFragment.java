/*
 * Reuses the IActivityInit setup contract unchanged and adds no methods of its own.
 */
package com.syrarel.core.interfaces;

public interface IFragment extends IActivityInit{
}
