/*
 * Ad list item that Async parses and passes to ADLayout.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 首页广告
 */
public class ADBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
}
