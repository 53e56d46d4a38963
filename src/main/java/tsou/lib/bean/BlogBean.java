package tsou.lib.bean;

/**
 * 博客列表项，与新闻一样显示在 NewsListAdapter 中
 */
public class BlogBean extends NewsListBean
{
	/**
	 * A separate type so that blog lists parse into their own class.
	 */
	private static final long serialVersionUID = 1L;
}
