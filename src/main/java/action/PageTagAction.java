/*
 * A Struts 2 action whose pageTag and imgTag methods only return SUCCESS. property fills str with
 * a fixed string, and getListStr builds one page of a generated 100-item list from curPage and
 * pageSize for the view.
 */
package action;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

public class PageTagAction extends ActionSupport{
	private static final long serialVersionUID = 1L;
	private Integer curPage;
	private Integer pageSize;
	private List<String> listStr;
	private String str;
	
	public String getStr() {
	
		return str;
	}

	public void setStr(String str) {
	
		this.str = str;
	}

	public String pageTag() throws Exception{
		return SUCCESS;
	}

	public String imgTag() throws Exception{
		return SUCCESS;
	}

	public String property() throws Exception{
		str = "王二小王明王日月";
		return SUCCESS;
	}
	
	/**
	 * The page is built on the first call and kept. curPage and pageSize must both be set before
	 * that call.
	 */
	public List<String> getListStr() {
		if(listStr == null){
			listStr = getElementStrList();
		}
		return listStr;
	}

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public void setListStr(List<String> listStr) {
		this.listStr = listStr;
	}
	
	
	private List<String> getElementStrList(){
		listStr = new ArrayList<String>();
		List<String> list  = new ArrayList<String>();
		for(int i = 1; i <= 100; i++){
			list.add("张三"+i);
		}
		// Start index of the page: curPage 3 and pageSize 10 give 20, so the entries numbered 21
		// to 30 are taken; a page past item 100 yields an empty list.
		int j = (curPage-1)*pageSize;
		int sum = 0;
		for (int i = j; i < list.size(); i++) {
			if(sum==pageSize){
				break;
			}
			sum++;
			listStr.add(list.get(i));
		}
		return listStr;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
	
}
