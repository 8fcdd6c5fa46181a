/*
 * Renders a pager as a Struts 2 component. When the tag ends, end derives the page count from
 * totalCount and pageSize, clamps curPage and writes one of four HTML themes to the writer. The
 * number and text themes build query-string links to url that carry curPage, pageSize and every
 * component parameter. The jsNumber and jsText themes instead call a JavaScript function named by
 * funMethod or defaultMethod. The themes read the countPage and curPage that end has just set, and
 * the number themes may also shrink showPageCount.
 */
package com.renvano.tags;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.components.Component;

public class Pages extends Component {

	private static final long serialVersionUID = 1L;
	
	private Log log = LogFactory.getLog(Pages.class);

	/**
	 * These defaults apply when the tag does not set them: page 1, ten rows a page, a five-link
	 * window, and doJumpPage as the script function.
	 */
	private Integer curPage = 1;
	private Integer totalCount;
	private Integer pageSize = 10;
	private Integer showPageCount = 5;
	/**
	 * end computes this from totalCount and pageSize and overwrites any value given through
	 * setCountPage, unless totalCount is zero.
	 */
	private Integer countPage;
	private String theme;
	private String url;
	private String funMethod;
	private String defaultMethod = "doJumpPage"; 

	public Pages(ValueStack stack) {
		super(stack);
	}

	@Override
	public boolean end(Writer writer, String body) {
		// The parent's result is returned unchanged on every path. When totalCount is 0, nothing
		// is written.
		boolean result = super.end(writer, body);
		if (totalCount == 0) {
			return result;
		}
		try {
			String resultStr = "";
			// Ceiling division: totalCount 95 with pageSize 10 gives 9 with remainder 5, so 10
			// pages; totalCount 100 gives exactly 10.
			countPage = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;
			// curPage is clamped into 1..countPage before any theme writes its position or links.
			curPage = Math.max(1, Math.min(curPage, countPage));
			// A blank theme falls back to the text theme. A theme matching none of the four names
			// leaves resultStr empty, so nothing visible is written.
			if (StringUtils.isBlank(theme) || "text".equalsIgnoreCase(theme)) {
				resultStr = this.getThemeText();
			}
			if("number".equalsIgnoreCase(theme)){
				resultStr =this.getThemeNumber();
			}
			if("jsNumber".equalsIgnoreCase(theme)){
				resultStr = this.getThemeNumberScript();
			}
			if("jsText".equalsIgnoreCase(theme)){
				resultStr = this.getThemeTextScript();
			}
			writer.write(resultStr);
		} catch (IOException e) {
			log.error(e);
			e.printStackTrace();
		}
		return result;
	}

	/** * 模板一 
	 * <div class="pageDivClass">第10页/共10页&nbsp;&nbsp;<a href="#">首页</a>&nbsp;<a href="#">上一页</a>&nbsp;1&nbsp;2&nbsp;3&nbsp;4&nbsp;5&nbsp;6&nbsp;7&nbsp;8&nbsp;9&nbsp;10&nbsp;*/
	private String getThemeNumber() {
		StringBuffer strBuff = new StringBuffer("<div class=\"pageDivClass\">");// 存放字符缓存工具
		String resultParam= this.getParametersStr();
		
		// A single page shows only the position text and closes the div, with no links or jump
		// box.
		if (countPage == 1) {
			strBuff.append("第" + curPage + "页").append("/共" + countPage + "页</div>");
			return strBuff.toString();
		}
		
		// Next and previous targets stay inside 1..countPage: on page 10 of 10, down stays 10; on
		// page 1, up stays 1.
		int down = curPage + 1 > countPage ? countPage : curPage + 1;
		String downPage = url + "?curPage=" + down + "&pageSize=" + pageSize+resultParam;// 定义下一页
		
		int up = (curPage -1 ) == 0 ? 1 : curPage - 1;
		String upPage = url + "?curPage=" + up + "&pageSize=" + pageSize+resultParam;// 定义上一页
		
		strBuff.append("第" + curPage + "页").append("/共" + countPage + "页&nbsp;&nbsp;");// 显示将要跳转页的信息
		
		//设置字体颜色
		String upColor = getColor((curPage -1 ) == 0 ? 1 : curPage == countPage? countPage : (curPage - 1), up);
		String downColor = getColor(curPage, down);
	
		String homeUrl = url + "?curPage=" + 1 + "&pageSize=" + pageSize+resultParam;// 定义首页
		String lastPage = url + "?curPage=" + countPage + "&pageSize=" + pageSize+resultParam;// 定义末页
		
		// inputText closes the div, so it has to be appended last.
		String inputText = " <input type=\"text\" size=4 value=\""+curPage+"\" id=\"curPageText\"/> <a  id=\"jumpPage\">跳转</a></div>";

		// First and previous links are left out on page 1, and next and last are left out on the
		// last page further down.
		if (curPage != 1) {// 当前页不是第一页
			strBuff.append("<a href=\"" + homeUrl + "\">首页</a>&nbsp;<a href=\""+ upPage + "\">上一页</a>");// 存放上一页代码
		}
		
		// The cap is written back to the field, so the window never has more links than pages, and
		// the smaller value stays on this instance.
		if(countPage < showPageCount){
			showPageCount = countPage;
		}
		
		if(showPageCount != 2){
			int i =1;
			int sum = 0;
			//显示横坐标为控制条的5个数的中间值，如果结果小于0，就从第一页开始显示
			int half = showPageCount / 2;
			// With countPage 10 and a window of 5, page 7 starts at 5 and shows 5..9. Page 9
			// starts at 7, which leaves too few pages ahead, so it moves back to 6 and shows
			// 6..10.
			if(curPage > half){
				i = curPage - half;
			}
			// 确保横坐标的最后一个数，必须小于等于总页数
			if(countPage - i < showPageCount){
				i = countPage-showPageCount+1;
			}
			// The loop stops after showPageCount links or after countPage, whichever comes first.
			// The link for curPage carries the curPageColor class.
			for (; i <= countPage && sum != showPageCount; i++) {
				sum++;
				//设置当前页的字体颜色
				String curColor = getColor(curPage, i);
				strBuff.append("&nbsp;<a href=\"" + url + "?curPage=" + i + "&pageSize=" + pageSize+resultParam + "\" "+curColor+">" + i + "</a>&nbsp;");
			}
		}else {
			//当参数只显示两条时
			int tempCurPage = curPage;
			// Two-slot window: each link goes to the page it is labelled with. On the first page they
			// read 1 and 2. On the last page the labels move back one, reading countPage-1 and countPage.
			if(curPage == countPage){
				tempCurPage = countPage-1;
			}
			strBuff.append("&nbsp;<a href=\"" + url + "?curPage=" + tempCurPage + "&pageSize=" + pageSize+resultParam + "\" "+upColor+">" + tempCurPage + "</a>&nbsp;");
			strBuff.append("&nbsp;<a href=\"" + url + "?curPage=" + (tempCurPage+1) + "&pageSize=" + pageSize+resultParam + "\" "+downColor+">" + (tempCurPage+1) + "</a>&nbsp;");
		}
		
		if(curPage != countPage){
			strBuff.append("<a href=\"" + downPage + "\">下一页</a>&nbsp;<a href=\"" + lastPage + "\">末页</a> ");// 存放下一页代码
		}
		
		strBuff.append(inputText);

		return strBuff.toString();
	}
	
	/** * 模板二 [第10页][共10页] 首页 下一页 末页 [kkk][跳转] */
	private String getThemeText() {

		StringBuffer strBuff = new StringBuffer("<div class=\"pageDivClass\">");// 存放字符缓存工具
		
		String resultParam = this.getParametersStr();

		if (countPage == 1) {
			strBuff.append("[" + "第" + curPage + "页]").append("[" + "共" + countPage + "页]</div>");// 显示将要跳转页的信息
			return strBuff.toString();
		} else {
			strBuff.append("[" + "第" + curPage + "页]").append("[" + "共" + countPage + "页]&nbsp;&nbsp;");// 显示将要跳转页的信息
		}

		String homeUrl = url + "?curPage=" + 1 + "&pageSize=" + pageSize+resultParam;// 定义首页
		String lastPage = url + "?curPage=" + countPage + "&pageSize=" + pageSize+resultParam;// 定义末页
		// downPage is not clamped, but it is emitted only while curPage is below countPage.
		String downPage = url + "?curPage=" + (curPage + 1) + "&pageSize=" + pageSize+resultParam;// 定义下一页
		// The jump anchor links back to the current page with only curPage in its query.
		String inputText = "<input type=\"text\" va size=4 value=\""+curPage+"\" id=\"curPageText\"/> <a href=\"" // 设置跳转⻚的的超链接。如果将要跳转页为空的话，跳转到原页面。
				+ url + "?curPage=" + curPage + "\" id=\"jumpPage\">跳转</a></div>";

		// Because end clamps curPage to at least 1, this branch means page 1: first, next and
		// last, but no previous.
		if (curPage <= 1) {
			curPage = 1;
			strBuff.append("<a href=\"" + homeUrl + "\">[" + "首页" + "]</a>").append("<a href=\"" + downPage + "\">[" + "下一页" + "]</a>") // 跳转到下一页的超链接
			.append("<a href=\"" + lastPage + "\">[" + "末页" + "]</a>")
			.append(inputText);// 输入框，获取将要跳转页。
			return strBuff.toString();
		}

		String upPage = url + "?curPage=" + (curPage - 1) + "&pageSize=" + pageSize+resultParam;// 定义上一页

		// On the last page the next link is dropped; the middle case below shows all four links.
		if (curPage >= countPage) {
			curPage = countPage;
			strBuff.append("<a href=\"" + homeUrl + "\">[" + "首页" + "]</a>") // 首页的超链接
					.append("<a href=\"" + upPage + "\">[" + "上一页" + "]</a>") // 跳转到上一页的超链接
					.append("<a href=\"" + lastPage + "\">[" + "末页" + "]</a>")
					.append(inputText);// 输入框，获取将要跳转页。
			return strBuff.toString();
		}

		strBuff.append("<a href=\"" + homeUrl + "\">[" + "首页" + "]</a>") // 首页的超链接
		.append("<a href=\"" + upPage + "\">[" + "上一页" + "]</a>") // 跳转到上一页的超链接
		.append("<a href=\"" + downPage + "\">[" + "下一页" + "]</a>")// 存放下一页代码
		.append("<a href=\"" + lastPage + "\">[" + "末页" + "]</a>")// 存放末页代码
		.append(inputText);// 输入框，获取将要跳转页。

		return strBuff.toString();
	}
	
	/**
	 * 模板三 
	 * <div class="pageDivClass">第10页/共10页&nbsp;&nbsp;<a href="#">首页</a>&nbsp;<a href="#">上一页</a>&nbsp;1&nbsp;2&nbsp;3&nbsp;4&nbsp;5&nbsp;6&nbsp;7&nbsp;8&nbsp;9&nbsp;10&nbsp;
	 */
	private String getThemeNumberScript() {

		// A non-blank funMethod replaces defaultMethod on the field, so it also applies to later
		// renders of this instance.
		if(StringUtils.isNotBlank(funMethod)){
			defaultMethod = funMethod;
		}
		
		StringBuffer strBuff = new StringBuffer("<div class='pageDivClass'>");// 存放字符缓存工具
		
		if (countPage == 1) {
			strBuff.append("第" + curPage + "页").append("/共" + countPage + "页</div>");
			return strBuff.toString();
		}
		
		int down = curPage + 1 > countPage ? countPage : curPage + 1;
		int up = (curPage -1 ) == 0 ? 1 : curPage - 1;
		
		strBuff.append("第" + curPage + "页").append("/共" + countPage + "页&nbsp;&nbsp;");// 显示将要跳转页的信息
		
		// Unlike the number theme, first and previous always appear; on page 1, previous calls the
		// function with 1, the current page.
		strBuff.append("<a href='javascript:"+defaultMethod+"(1);'>首页</a>&nbsp;<a href='javascript:"+defaultMethod+"("+(up)+")'>上一页</a>");// 存放上一页代码
		
		String upColor = getColor((curPage -1 ) == 0 ? 1 : curPage == countPage? countPage : (curPage - 1), up);
		String downColor = getColor(curPage, down);
		
		if(countPage < showPageCount){
			showPageCount = countPage;
		}
		
		// This uses the same window and two-slot logic as getThemeNumber, but each link calls the
		// script function instead of following a URL.
		if(showPageCount != 2){
			int i =1;
			int sum = 0;
			//显示横坐标为控制条的5个数的中间值，如果结果小于0，就从第一页开始显示
			int half = showPageCount / 2;
			if(curPage > half){
				i = curPage - half;
			}
			// 确保横坐标的最后一个数，必须小于等于总页数
			if(countPage - i < showPageCount){
				i = countPage-showPageCount+1;
			}
			for (; i <= countPage && sum != showPageCount; i++) {
				sum++;
				//设置当前页的字体颜色
				String curColor = getColor(curPage, i);
				strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"("+i + ")' "+curColor+">" + i + "</a>&nbsp;");
			}
		}else {
			//当参数只显示两条时
			int tempCurPage = curPage;
			if(curPage == countPage){
				tempCurPage = countPage-1;
			}
			strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"(" + tempCurPage +")' "+upColor+">" + tempCurPage + "</a>&nbsp;");
			strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"(" + (tempCurPage+1) +")' "+downColor+">" + (tempCurPage+1) + "</a>&nbsp;");
		}
		
		// Next and last always appear, with next held at countPage on the final page. No jump box
		// is written, and this line closes the div.
		strBuff.append("<a href='javascript:"+defaultMethod+"(" + down + ")'>下一页</a>&nbsp;<a href='javascript:"+defaultMethod+"(" + countPage + ")'>末页</a></div>");// 存放下一页代码

		return strBuff.toString();
	}
	
	/**
	 * 模板四 
	 */
	private String getThemeTextScript() {

		if(StringUtils.isNotBlank(funMethod)){
			defaultMethod = funMethod;
		}
		
		StringBuffer strBuff = new StringBuffer("<div class='pageDivClass'>");// 存放字符缓存工具
		
		if (countPage == 1) {
			strBuff.append("[" + "第" + curPage + "页]").append("[" + "共" + countPage + "页]</div>");// 显示将要跳转页的信息
			return strBuff.toString();
		} else {
			strBuff.append("[" + "第" + curPage + "页]").append("[" + "共" + countPage + "页]&nbsp;&nbsp;");// 显示将要跳转页的信息
		}
		
		// Each branch writes its own links and closes the div. Page 1 gets first, next and last;
		// the last page gets first, previous and last; any other page gets all four.
		if (curPage <= 1) {
			curPage = 1;
			strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>") // 首页的超链接
			.append("<a href='javascript:"+defaultMethod+"(" + (curPage + 1) +")'>[" + "下一页" + "]</a>") // 跳转到下一页的超链接
			.append("<a href='javascript:"+defaultMethod+"(" + countPage +")'>[" + "末页" + "]</a>")
			.append("</div>");
			return strBuff.toString();
		}

		if (curPage >= countPage) {
			curPage = countPage;
			strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>") // 首页的超链接
			.append("<a href='javascript:"+defaultMethod+"(" + (curPage -1 ) +")'>[" + "上一页" + "]</a>") // 跳转到上一页的超链接
			.append("<a href='javascript:"+defaultMethod+"(" + countPage +")'>[" + "末页" + "]</a>")
			.append("</div>");
			return strBuff.toString();
		}
		
		strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>") // 首页的超链接
		.append("<a href='javascript:"+defaultMethod+"(" + (curPage -1 ) +")'>[" + "上一页" + "]</a>") // 跳转到上一页的超链接
		.append("<a href='javascript:"+defaultMethod+"(" + (curPage +1) + ")'>[" + "下一页" + "]</a>") // 跳转到下一页的超链接
		.append("<a href='javascript:"+defaultMethod+"(" + countPage +")'>[" + "末页" + "]</a>")
		.append("</div>");

		return strBuff.toString();
	}
	
	/**
	 * Appends each component parameter as "&key=value", so {type=2} gives "&type=2". Values are
	 * URL-encoded, then keys and values are HTML-escaped. A null value becomes the text "null".
	 */
	private String getParametersStr(){
		// parameters comes from the Component base class. An empty map yields an empty string, so
		// links end at pageSize.
		Iterator<String> it = parameters.keySet().iterator();
		StringBuffer str = new StringBuffer();
		while(it.hasNext()){
			String key = it.next();
			Object value = parameters.get(key);
			str.append("&").append(StringEscapeUtils.escapeHtml4(key)).append("=")
					.append(StringEscapeUtils.escapeHtml4(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8)));
		}
		
		return str.toString();
	}
	
	/**
	 * Callers splice the result straight into an anchor tag, so the empty string adds nothing
	 * there.
	 */
	private String getColor(int curPage,int i){
		if(curPage == i){
			return "class='curPageColor'";
		}
		return "";
	}

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getCountPage() {
		return countPage;
	}

	public void setCountPage(Integer countPage) {
		this.countPage = countPage;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getShowPageCount() {
		return showPageCount;
	}

	public void setShowPageCount(Integer showPageCount) {
		this.showPageCount = showPageCount;
	}

	public String getFunMethod() {
		return funMethod;
	}

	public void setFunMethod(String funMethod) {
		this.funMethod = funMethod;
	}

	public String getDefaultMethod() {
		return defaultMethod;
	}

	public void setDefaultMethod(String defaultMethod) {
		this.defaultMethod = defaultMethod;
	}
	
	

}
