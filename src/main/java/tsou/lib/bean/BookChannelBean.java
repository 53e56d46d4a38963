/*
 * Booking form channel item with no fields beyond TsouBean.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * 预约单的栏目（预订时间、备注、地址）
 */
public class BookChannelBean extends TsouBean
{
	private static final long serialVersionUID = 1L;
}
