/*
 * Hands the attributes a JSP page sets on the paging tag to a fresh Pages component: getBean
 * builds the component on the request's value stack, then populateParams copies the values across.
 * The numeric attributes are copied only when the page gave them, while theme, url and funMethod
 * are copied every time.
 */
package com.renvano.tags;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * JSP tag for {@link Pages}. Only the attributes that the page gives are handed on, so that the
 * defaults of Pages stand for the others.
 */
public class PagesTag extends ComponentTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an attribute the page leaves out stays null and can be told apart from a given
	 * zero.
	 */
	private Integer curPage;
	private Integer totalCount;
	private Integer pageSize;
	private Integer showPageCount;
	private String theme;
	private String url;
	private String funMethod;

	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
		return new Pages(stack);
	}

	@Override
	protected void populateParams() {
		super.populateParams();
		Pages pages = (Pages) component;
		// Each null check leaves the value Pages already holds in place, so a tag without pageSize
		// still pages by the component's default.
		if (curPage != null) {
			pages.setCurPage(curPage);
		}
		if (totalCount != null) {
			pages.setTotalCount(totalCount);
		}
		if (pageSize != null) {
			pages.setPageSize(pageSize);
		}
		if (showPageCount != null) {
			pages.setShowPageCount(showPageCount);
		}
		// These three are handed on unconditionally, null included, unlike the numeric attributes
		// above.
		pages.setTheme(theme);
		pages.setUrl(url);
		pages.setFunMethod(funMethod);
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setShowPageCount(Integer showPageCount) {
		this.showPageCount = showPageCount;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFunMethod(String funMethod) {
		this.funMethod = funMethod;
	}
}
