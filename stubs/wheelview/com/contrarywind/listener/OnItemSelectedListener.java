// Stand-in for the contrarywind WheelView (not served): told of the item a WheelView settles on after
// the user scrolled or tapped it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
