/*
 * Holds paging totals: the page count as an int but the total row count as a String, so the two
 * need different handling by callers.
 */
package cn.ixrevel.drmonline.bean;

/**
 * 分页信息
 *
 */
public class PageInfo {
	/**
	 * 总页数
	 */
	private int pages;

	/**
	 * 总记录数
	 */
	private String sum_row;

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public String getSum_row() {
		return sum_row;
	}

	public void setSum_row(String sum_row) {
		this.sum_row = sum_row;
	}
}
