/*
 * Indicator contract: gets its ViewFlow, scroll offsets and view-switch events.
 */
package com.tellano.yhbang.diyview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow viewFlow);
	void onScrolled (int h, int v, int oldh, int oldv);
}
