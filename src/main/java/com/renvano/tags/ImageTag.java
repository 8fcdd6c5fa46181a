/*
 * Writes a single HTML img element from the tag's attributes and skips the tag body. doStartTag
 * appends each non-blank attribute HTML-escaped. It picks src by checking whether the given path
 * exists as a file in the web application, and falls back to defaulImg or, when that is blank, a
 * built-in placeholder image. doEndTag lets the rest of the page be processed.
 */
package com.renvano.tags;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImageTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	private Log log= LogFactory.getLog(ImageTag.class);//日志

	private String width; // 显示图片的宽度

	private String height; // 显示图片的高度

	private String src; // 图片的路径

	private String onerror; // 加载一张替代图片。当显示的图片路径不存在时，显示这一张

	private String id; // 图片id

	private String cssclass; // 图片样式class

	private String onclick; //图片点击事件

	private String title; //图片标题

	private String alt; //图片替代文本

	private String defaulImg; //默认图片
	
	private static final String DEFAUL_IMAGES = "images/NoImg.GIF";

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		// Attributes are written only when non-blank, in a fixed order: width, height, src,
		// onerror, id, class, onclick, title, alt.
		StringBuffer img = new StringBuffer("<img ");

		if (StringUtils.isNotBlank(width)) {
			img.append(" width=\"" + escape(width) + "\"");
		}

		if (StringUtils.isNotBlank(height)) {
			img.append(" height=\"" + escape(height) + "\"");
		}
		
		//处理图片路径显示
		if (StringUtils.isBlank(defaulImg)) {//defaulImg=null or defaulImg=''
			if (StringUtils.isBlank(src)) {
				// The built-in placeholder is a constant and is written without escaping.
				img.append(" src=\""+DEFAUL_IMAGES+"\"");
			}else {
				// getRealPath maps the web-relative src to a file path, and src is kept only if
				// that file exists. For src upload/a.jpg with no such file and a blank defaulImg,
				// the tag gets src images/NoImg.GIF.
				String realpath = pageContext.getServletContext().getRealPath(src);
				File imgfile = new File(realpath);
				if(!imgfile.exists()){
					img.append(" src=\""+DEFAUL_IMAGES+"\"");
				}else {
					img.append(" src=\""+escape(src)+"\"");
				}
				
			}
		}else {
			// When defaulImg is set, it replaces the built-in placeholder for a blank or missing
			// src.
			if (StringUtils.isBlank(src)) {
				img.append(" src=\""+escape(this.defaulImg)+"\"");
			}else{
				String realpath = pageContext.getServletContext().getRealPath(src);
				File imgfile = new File(realpath);
				if(!imgfile.exists()){
					img.append(" src=\""+escape(this.defaulImg)+"\"");
				}else {
					img.append(" src=\""+escape(src)+"\"");
				}
			}
			
		}
		
		if (StringUtils.isNotBlank(onerror)) {
			img.append(" onerror=\"" + escape(onerror) + "\"");
		}

		if (StringUtils.isNotBlank(id)) {
			img.append(" id=\"" + escape(id) + "\"");
		}

		if (StringUtils.isNotBlank(cssclass)) {
			img.append(" class=\"" + escape(cssclass) + "\"");
		}

		if (StringUtils.isNotBlank(onclick)) {
			img.append(" onclick=\"" + escape(onclick) + "\"");
		}
		
		if (StringUtils.isNotBlank(title)) {
			img.append(" title=\"" + escape(title) + "\"");
		}
		
		if (StringUtils.isNotBlank(alt)) {
			img.append(" alt=\"" + escape(alt) + "\"");
		}
		
		img.append(" />");
		
		// An output failure is logged and swallowed, so the tag still returns SKIP_BODY and the
		// page goes on.
		try {
			pageContext.getOut().print(img.toString());
		} catch (IOException e) {
			log.error(e);
			e.printStackTrace();
		}
		// SKIP_BODY means content between the tag's start and end is not evaluated.
		return SKIP_BODY;
	}

	/**
	 * escapeHtml4 turns quotes, ampersands and angle brackets into entities, so a value cannot
	 * close the quoted attribute early.
	 */
	private static String escape(String value) {
		return StringEscapeUtils.escapeHtml4(value);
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
