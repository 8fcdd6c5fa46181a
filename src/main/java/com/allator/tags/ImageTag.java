/*
 * JSP custom tag that writes a single self-closing img element built from the attributes the
 * container sets through the setters. doStartTag picks the src by mapping the given path to a file
 * under the web application and checking that it exists, falling back to the tag's defaulImg or,
 * when that is blank, to the fixed DEFAUL_IMAGES path. It then appends the remaining non-blank
 * attributes, prints the markup to the page and skips any tag body. doEndTag only lets the rest of
 * the page continue.
 */
package com.allator.tags;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImageTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only to record a failed write of the img markup in doStartTag.
	 */
	private Log log = LogFactory.getLog(ImageTag.class);
	private String width;//宽度
	private String height;//高度
	private String src;//图片路径
	private String onerror;//图片加载出错时执行的javascript
	private String id;//图片id
	private String cssclass;//css引用
	private String onclick;//事件
	private String title;//标题
	private String alt;//注释
	/**
	 * When non-blank, replaces DEFAUL_IMAGES as the fallback src for a blank or missing src.
	 */
	private String defaulImg;//默认图片的路径
	
	/**
	 * Fallback src used when defaulImg is blank; written into the markup exactly as given, as a
	 * relative path.
	 */
	private static final String DEFAUL_IMAGES="images/NoImg.GIF";
	
	
	
	/**
	 * EVAL_PAGE makes the container go on with the rest of the JSP after this tag.
	 */
	public int doEndTag() throws JspException{
		return EVAL_PAGE;
	}
    
	/**
	 * 输出img标签，不处理标签体。
	 */
	public int doStartTag() throws JspException {
		// Each attribute is appended only when non-blank, so unset or whitespace-only attributes
		// produce nothing; values are placed verbatim between double quotes.
		StringBuffer img = new StringBuffer("<img ");
		if(StringUtils.isNotBlank(width)){
			img.append(" width=\""+width+"\"");
		}
		if(StringUtils.isNotBlank(height)){
			img.append(" height=\""+height+"\"");
		}
		
		//无图片使用默认张图片
		if(StringUtils.isBlank(defaulImg)){
			if(StringUtils.isBlank(src)){
				img.append(" src=\""+DEFAUL_IMAGES+"\"");
			}else{
				// The web path is resolved to a filesystem path and tested for existence; for
				// example src "upload/a.jpg" with no such file on disk yields
				// src="images/NoImg.GIF".
				String realpath=pageContext.getServletContext().getRealPath(src);
				File imgfile=new File(realpath);
				if(!imgfile.exists()){//不存在,即说明图片无效
					img.append(" src=\""+DEFAUL_IMAGES+"\"");
				}else{
					img.append(" src=\""+src+"\"");
				}
			}
		}else{
			// Same decision as the branch above, except the fallback is the caller-supplied
			// defaulImg.
			if(StringUtils.isBlank(src)){
				img.append(" src=\""+defaulImg+"\"");
			}else{
				String realpath=pageContext.getServletContext().getRealPath(src);
				File imgfile=new File(realpath);
				if(!imgfile.exists()){//不存在,即说明图片无效
					img.append(" src=\""+defaulImg+"\"");
				}else{
					img.append(" src=\""+src+"\"");
				}
			}
		}
		
		if(StringUtils.isNotBlank(onerror)){
			img.append(" onerror=\""+onerror+"\"");
		}

		if(StringUtils.isNotBlank(id)){
			img.append(" id=\""+id+"\"");
		}
		if(StringUtils.isNotBlank(cssclass)){
			img.append(" class=\""+cssclass+"\"");
		}
		if(StringUtils.isNotBlank(onclick)){
			img.append(" onclick=\""+onclick+"\"");
		}
		if(StringUtils.isNotBlank(title)){
			img.append(" title=\""+title+"\"");
		}
		if(StringUtils.isNotBlank(alt)){
			img.append(" alt=\""+alt+"\"");
		}
		img.append(" />");
		try {
			// A write failure is logged and printed, and the method still returns SKIP_BODY.
			pageContext.getOut().print(img.toString());
		} catch (IOException e) {
			log.error(e);
			e.printStackTrace();
		}
		// SKIP_BODY means content between the start and end tags is never evaluated.
		return SKIP_BODY;
	}
	public Log getLog() {
		return log;
	}
	public void setLog(Log log) {
		this.log = log;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getOnerror() {
		return onerror;
	}
	public void setOnerror(String onerror) {
		this.onerror = onerror;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCssclass() {
		return cssclass;
	}
	public void setCssclass(String cssclass) {
		this.cssclass = cssclass;
	}
	public String getOnclick() {
		return onclick;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public String getDefaulImg() {
		return defaulImg;
	}
	public void setDefaulImg(String defaulImg) {
		this.defaulImg = defaulImg;
	}

	
}
