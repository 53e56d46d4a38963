/*
 * String codes for channel types. The type field of channel and content beans is compared against
 * them to choose request prefixes and detail screens.
 */
package tsou.lib.config;

/**
 * 栏目类型
 */
public class TypeConstant
{
	public static final String NEWS = "news";
	public static final String IMAGE = "image";
	public static final String COMPANY = "company";
	public static final String PRODUCT = "product";
	public static final String NEEDS = "needs";
	public static final String GROUP = "group";
	public static final String SHOW = "show";
	public static final String BLOG = "blog";
	public static final String TXT = "txt";
	public static final String ID_1 = "1";
	public static final String ID_2 = "2";
}
