/*
 * Struts2 component that renders an HTML pagination bar when its end tag is reached. end computes
 * the page count from totalCount and pageSize, clamps curPage into 1..countPage, then picks one of
 * four builders by theme and writes its result. The text and number builders emit links to url
 * with curPage, pageSize and the URL-encoded extra parameters; the script builders emit
 * javascript: links calling a named function with the page number. The builders rely on end having
 * set countPage and clamped curPage first, and the number builders and script builders overwrite
 * the showPageCount and defaultMethod fields as they run.
 */
package com.allator.tags;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.components.Component;

public class Pages extends Component {
	private static final long serialVersionUID = 1L;
	private Log log = LogFactory.getLog(Pages.class);
	private Integer curPage = 1;// 当前页码
	private Integer totalCount;// 总记录数
	private Integer pageSize = 10;// 每页的纪录数 默认10
	/**
	 * Width of the numbered-link window in the number themes; lowered to countPage when there are
	 * fewer pages.
	 */
	private Integer showPageCount=5; /**显示多少个数字 默认5*/
	/**
	 * Recomputed in end on every render, so a value given through the setter is replaced.
	 */
	private Integer countPage;// 总页数
	/**
	 * Blank or "text" selects the text builder; "number", "jsNumber" and "jsText" are matched
	 * case-insensitively; any other value writes an empty string.
	 */
	private String theme;// 主题 （显示模式 可以是文字模式，数字模式，js数字模式，js文字模式） 默认 文字
	private String url; /** 地址 */
	/**
	 * When non-blank, the script themes copy it into defaultMethod, so the replacement stays for
	 * later renders.
	 */
	private String funMethod;/**指定相应事件方法名称*/
	private String defaultMethod = "doJumpPage";
	/**
	 * 构造器
	 * @param valuestack
	 */
	public Pages(ValueStack valuestack) {
		super(valuestack);
	}
	/**
	 *end为标签的结束位置
	 */
	@Override
	public boolean end(Writer writer, String body) {
		// super.end runs first and its result is returned unchanged on every path; with totalCount
		// 0 nothing is written.
		boolean result = super.end(writer, body);
		if (totalCount == 0){
			return result;
		}

		try {
			String resultStrBuff="";
			// Ceiling division: totalCount 25 with pageSize 10 gives 25 % 10 = 5, so 2 + 1 = 3
			// pages; totalCount 30 gives exactly 3.
			countPage = totalCount % pageSize == 0 ? totalCount / pageSize
					: (totalCount / pageSize)+ 1;
			// After this, builders can assume 1 <= curPage <= countPage; for example curPage 7
			// with 3 pages becomes 3, and 0 becomes 1.
			curPage=Math.max(1, Math.min(curPage, countPage));//当前页限定在1..总页数
			if (StringUtils.isBlank(theme)||"text".equalsIgnoreCase(theme)) {//文本模式
				resultStrBuff=getThemeText();
			} 
			if("number".equalsIgnoreCase(theme)){//数字模式
				resultStrBuff=getThemeNumber();
			}
			//javascript 数字模式
			if("jsNumber".equalsIgnoreCase(theme)){
				resultStrBuff=getThemeNumberScript();
			}
			//javascript文本模式
			if("jsText".equalsIgnoreCase(theme)){
				resultStrBuff=getThemeTextScript();
			}
			writer.write(resultStrBuff.toString());
		} catch (IOException e) {
			log.error(e);
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 数字模式
	 * @return
	 */
	private String getThemeNumber(){
		StringBuffer strBuff = new StringBuffer("<div class=\"pageDivClass\">");
		String resultParam=getParametersStr();
		// A single page shows only the "page X / total Y" label, with no links or jump box.
		if(countPage==1){
			strBuff.append("第"+curPage+"页")
			.append("/共"+countPage+"页</div>");
			return strBuff.toString();
		}
		// Neighbour pages are clamped: on the last page down equals countPage, on the first page
		// up equals 1.
		int down=((curPage+1)>countPage)?countPage:(curPage+1);// 下一页
		String dwonPage=url+"?curPage=" + down + "&pageSize=" + pageSize+resultParam;
		int up=(curPage-1)==0?1:(curPage-1);//上一页
		String upPage = url + "?curPage=" + up+ "&pageSize=" + pageSize+resultParam;
		strBuff.append("第"+curPage+"页")
		.append("/共"+countPage+"页&nbsp;&nbsp;");
		
		// upColor marks the left link of the two-link pair as current and downColor the right one;
		// with curPage 2 of 2, the first argument is 2 against up 1, so no class, while down 2
		// equals curPage and the right link is highlighted.
		String upColor=getColor((curPage-1)==0?1:(curPage==countPage?countPage:curPage-1),up);
		String downColor=getColor(curPage, down);
		
		String homeUrl = url + "?curPage=1" + "&pageSize=" + pageSize+resultParam;
		String notPage = url + "?curPage=" + countPage + "&pageSize=" + pageSize + resultParam;
		String inputText = " <input type=\"text\" size=4 value=\""+ curPage + "\" id=\"curPageText\"/> <a  id=\"jumpPage\">跳转</a></div>";
		
		//第一页不显示首页和上一页
		if(curPage!=1){
			strBuff.append("<a href=\"" + homeUrl+ "\">首页</a>&nbsp;<a href=\"" + upPage+ "\">上一页</a>");
		}
		// The field itself is lowered, so the reduced width persists on this instance after the
		// render.
		if(countPage<showPageCount){//总页数小于showPageCount 
			showPageCount=countPage;
		}
		if(showPageCount!=2){ //显示多个数字
			int i=1,sum=0;
			// Window starts half a width before curPage, then shifts left to end at countPage;
			// countPage 10, width 5, curPage 9 gives half 2, i = 7, then 10 - 7 = 3 < 5 so i = 6
			// and links 6 to 10 are shown.
			int half=showPageCount/2;
			if(curPage>half){//在右半边
				i=curPage-half;
			}
			if((countPage-i)<showPageCount){
				i=countPage-showPageCount+1;
			}
			// Stops at countPage or after showPageCount links, whichever comes first.
			for(;i<=countPage;i++){
				if(sum==showPageCount){
					break;
				}
				sum++;
				String curColor=getColor(curPage, i);
				strBuff.append("&nbsp;<a href=\""+url+"?curPage="+i+"&pageSize="+pageSize+resultParam+"\" "+curColor+">"+i+"</a>&nbsp;");
			}
		}else{
			//2页数字（分前1页和后1页） 
			int tempCurPage=curPage;
			// On the last page the pair shifts left so it shows countPage - 1 and countPage.
			if(curPage==countPage){//最后一页
				tempCurPage=countPage-1;
			}
			strBuff.append("&nbsp;<a href=\""+url+"?curPage="+tempCurPage+"&pageSize="+pageSize+resultParam+"\" "+upColor+">"+tempCurPage+"</a>&nbsp;");
			strBuff.append("&nbsp;<a href=\""+url+"?curPage="+(tempCurPage+1)+"&pageSize="+pageSize+resultParam+"\" "+downColor+">"+(tempCurPage+1)+"</a>&nbsp;");
		}
		
		// Next and last links are omitted on the last page, as home and previous are on the first.
		if (curPage != countPage) {
			strBuff.append("<a href=\"" + dwonPage+ "\">下一页</a>&nbsp;<a href=\"" + notPage+ "\">末页</a> ");

		}
		strBuff.append(inputText);
		return strBuff.toString();
	}
	/**
	 * text文本模式
	 * @return
	 */
	private String getThemeText(){
		StringBuffer strBuff = new StringBuffer("<div class=\"pageDivClass\">");
		String resultParam=getParametersStr();
		
		if(countPage==1){
			strBuff.append("[第"+curPage+"页]")
			.append("[共"+countPage+"页]</div>");
			return strBuff.toString();
		}
		strBuff.append("[第"+curPage+"页]")
		.append("[共"+countPage+"页]&nbsp;&nbsp;");
		String homeUrl = url + "?curPage=1" + "&pageSize=" + pageSize+resultParam;
		String notPage = url+ "?curPage=" + countPage + "&pageSize=" + pageSize+resultParam;
		// Built before the branch but used only when a next link is shown, i.e. not on the last
		// page.
		String dwonPage = url + "?curPage=" + (curPage + 1)+ "&pageSize=" + pageSize + resultParam;
		
		// Unlike the other links, the jump anchor carries only curPage, without pageSize or the
		// extra parameters.
		String inputText="<input type=\"text\" va size=4 value=\""+ curPage+ "\" id=\"curPageText\"/> <a href=\""
		+ url + "?curPage="+ curPage+ "\" id=\"jumpPage\">跳转</a></div>";
		// Given the clamp in end this branch means the first page: home, next and last are shown,
		// previous is not.
		if (curPage <= 1) {
			curPage = 1;
			strBuff.append("<a href=\"" + homeUrl + "\">[首页]</a>").append("<a href=\"" + dwonPage + "\">[下一页]</a>").
			append("<a href=\"" + notPage + "\">[末页]</a>").append(inputText);
			return strBuff.toString();
		}
		String upPage = url + "?curPage=" + (curPage - 1) + "&pageSize="+ pageSize +resultParam;
		// Last page: home, previous and last are shown, next is not.
		if (curPage >= countPage) {
			curPage = countPage;
			strBuff.append("<a href=\"" + homeUrl + "\">[首页]</a>").append("<a href=\"" + upPage + "\">[上一页]</a>").
			append("<a href=\"" + notPage + "\">[末页]</a>").append(inputText);
			return strBuff.toString();
		} else {
			strBuff.append("<a href=\"" + homeUrl + "\">[首页]</a>").append("<a href=\"" + upPage + "\">[上一页]</a>").
			append("<a href=\"" + dwonPage + "\">[下一页]</a>").append("<a href=\"" + notPage + "\">[末页]</a>").
			append(inputText);
		}
		return strBuff.toString();
	}
	
	/**
	 * Script variant of the number theme; home, previous, next and last are always emitted,
	 * pointing at clamped up and down pages, e.g. on page 1 the previous link calls the function
	 * with 1.
	 */
	private String getThemeNumberScript(){
		if(StringUtils.isNotBlank(funMethod)){
			defaultMethod=funMethod;
		}
		StringBuffer strBuff = new StringBuffer("<div class='pageDivClass'>");

		if(countPage==1){
			strBuff.append("第"+curPage+"页")
			.append("/共"+countPage+"页</div>");
			return strBuff.toString();
		}
		int down=((curPage+1)>countPage)?countPage:(curPage+1);// 下一页
		int up=(curPage-1)==0?1:(curPage-1);//上一页
		strBuff.append("第"+curPage+"页")
		.append("/共"+countPage+"页&nbsp;&nbsp;");
		strBuff.append("<a href='javascript:"+defaultMethod+"(1);'>首页</a>&nbsp;<a href='javascript:"+defaultMethod+"("+up+")'>上一页</a>");
		
		String upColor=getColor((curPage-1)==0?1:(curPage==countPage?countPage:curPage-1),up);
		String downColor=getColor(curPage, down);
		
		if(countPage<showPageCount){//总页数小于showPageCount 
			showPageCount=countPage;
		}
		if(showPageCount!=2){ //显示多个数字
			int i=1,sum=0;
			int half=showPageCount/2;
			if(curPage>half){//在右半边
				i=curPage-half;
			}
			if((countPage-i)<showPageCount){
				i=countPage-showPageCount+1;
			}
			for(;i<=countPage;i++){
				if(sum==showPageCount){
					break;
				}
				sum++;
				String curColor=getColor(curPage, i);
				strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"("+i+")' "+curColor+">"+i+"</a>&nbsp;");
			}
		}else{
			//2页数字（分前1页和后1页） 
			int tempCurPage=curPage;
			if(curPage==countPage){//最后一页
				tempCurPage=countPage-1;
			}
			strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"("+tempCurPage+")' "+upColor+">"+tempCurPage+"</a>&nbsp;");
			strBuff.append("&nbsp;<a href='javascript:"+defaultMethod+"("+(tempCurPage+1)+")' "+downColor+">"+(tempCurPage+1)+"</a>&nbsp;");
		}
		
		strBuff.append("<a href='javascript:"+defaultMethod+"("+down+")'>下一页</a>&nbsp;<a href='javascript:"+defaultMethod+"("+countPage+")'>末页</a></div>");

		return strBuff.toString();
	}
	
	/**
	 * Script variant of the text theme, with the same first, last and middle page cases as
	 * getThemeText, but calling defaultMethod with the target page number instead of linking to
	 * url.
	 */
	private String getThemeTextScript(){
		
		if(StringUtils.isNotBlank(funMethod)){
			defaultMethod=funMethod;
		}
		
		StringBuffer strBuff = new StringBuffer("<div class='pageDivClass'>");

		if(countPage==1){
			strBuff.append("[第"+curPage+"页]")
			.append("[共"+countPage+"页]</div>");
			return strBuff.toString();
		}
		strBuff.append("[第"+curPage+"页]")
		.append("[共"+countPage+"页]&nbsp;&nbsp;");
		if(curPage<=1){
			curPage=1;
			strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>").append("<a href='javascript:"+defaultMethod+"("+(curPage+1)+")'>[下一页]</a>")
			.append("<a href='javascript:"+defaultMethod+"("+countPage+")'>[末页]</a></div>");
			return strBuff.toString();
		}
		if(curPage>=countPage){
			curPage=countPage;
			strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>").append("<a href='javascript:"+defaultMethod+"("+(curPage-1)+")'>[上一页]</a>")
			.append("<a href='javascript:"+defaultMethod+"("+countPage+")'>[末页]</a></div>");
			return strBuff.toString();
		}
		strBuff.append("<a href='javascript:"+defaultMethod+"(1)'>[首页]</a>").append("<a href='javascript:"+defaultMethod+"("+(curPage-1)+")'>[上一页]</a>")
		.append("<a href='javascript:"+defaultMethod+"("+(curPage+1)+")'>[下一页]</a>").append("<a href='javascript:"+defaultMethod+"("+countPage+")'>[末页]</a></div>");
		return strBuff.toString();
	}
	
	/**
	 * Turns each entry of the inherited Component parameters map into "&key=value", both sides
	 * URL-encoded, e.g. key "q" with value "a b" gives "&q=a+b"; an empty map gives "".
	 */
	private String getParametersStr(){
		Iterator it=parameters.keySet().iterator();
		StringBuffer str=new StringBuffer();
	   while(it.hasNext()){
		   String key = (String)it.next();
		   Object value=parameters.get(key);
		   str.append("&"+encodeParam(key)+"="+encodeParam(value));
	   }
	   return str.toString();
	}
	
	private String encodeParam(Object value){
		try {
			// String.valueOf turns a null value into the text "null" before encoding.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e);
			return "";
		}
	}
	
	/**
	 * Returns the class attribute for the page equal to curPage, otherwise an empty string; the
	 * parameter shadows the curPage field.
	 */
	private String getColor(int curPage,int i){
		if(curPage==i){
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
