/*
 * Drives Pages directly without a servlet container, through end() as the tag calls it. A
 * value-stack factory is taken once from a Struts configuration built from the default provider.
 * Each test makes a fresh Pages on a new stack with url list.action, and end() writes the bar into
 * a StringWriter for exact or substring comparison.
 */
package com.renvano.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.config.providers.StrutsDefaultConfigurationProvider;
import com.opensymphony.xwork2.inject.Container;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.io.StringWriter;

import org.junit.Test;

/**
 * The rules of Pages (and of its older copy in com.allator.tags) that the pages of the running
 * app don't reach, through end() as the tag calls it.
 */
public class PagesTest {

	/**
	 * Shared by all tests, while each Pages still gets a stack of its own from it.
	 */
	private static final ValueStackFactory STACKS = stackFactory();

	private static ValueStackFactory stackFactory() {
		ConfigurationManager manager = new ConfigurationManager(Container.DEFAULT_NAME);
		manager.addContainerProvider(new StrutsDefaultConfigurationProvider());
		return manager.getConfiguration().getContainer().getInstance(ValueStackFactory.class);
	}

	/**
	 * pageSize is left at the component's default, which the expected links show as 10.
	 */
	private static Pages pages(String theme, int curPage, int totalCount) {
		Pages pages = new Pages(STACKS.createValueStack());
		pages.setTheme(theme);
		pages.setCurPage(curPage);
		pages.setTotalCount(totalCount);
		pages.setUrl("list.action");
		return pages;
	}

	private static String end(Pages pages) {
		StringWriter writer = new StringWriter();
		pages.end(writer, "");
		return writer.toString();
	}

	@Test
	public void singlePageWritesOnlyItsPosition() {
		// A total of 10 or 7 rows at size 10 fits on one page, so only the position text is
		// written; the two themes differ in quote style and wording.
		assertEquals("<div class=\"pageDivClass\">[第1页][共1页]</div>", end(pages("text", 1, 10)));
		assertEquals("<div class='pageDivClass'>第1页/共1页</div>", end(pages("jsNumber", 1, 7)));
	}

	@Test
	public void noRowsWriteNoBar() {
		// Zero rows give an empty string, without even the wrapper div.
		assertEquals("", end(pages("number", 1, 0)));
	}

	private static String twoNumberBar(String theme, int curPage) {
		Pages pages = pages(theme, curPage, 50);
		// A window of two page numbers, over 50 rows at size 10, which makes five pages.
		pages.setShowPageCount(2);
		return end(pages);
	}

	/** A two-number bar of the older copy in com.allator.tags, on page 3 of 5. */
	private static String olderTwoNumberBar(String theme) {
		com.allator.tags.Pages older = new com.allator.tags.Pages(STACKS.createValueStack());
		older.setTheme(theme);
		older.setCurPage(3);
		older.setTotalCount(50);
		older.setShowPageCount(2);
		StringWriter writer = new StringWriter();
		older.end(writer, "");
		return writer.toString();
	}

	@Test
	public void twoNumberWindowLinksEachLabelToItsPage() {
		// Page 1 shows links 1 and 2, the last page 5 shows 4 and 5, and page 3 shows 3 and 4; in
		// each case a label links to its own page and the current one carries curPageColor.
		String bar = twoNumberBar("number", 1);
		assertTrue(bar, bar.contains("<a href=\"list.action?curPage=1&pageSize=10\" class='curPageColor'>1</a>"));
		assertTrue(bar, bar.contains("<a href=\"list.action?curPage=2&pageSize=10\" >2</a>"));

		bar = twoNumberBar("jsNumber", 5);
		assertTrue(bar, bar.contains("<a href='javascript:doJumpPage(4)' >4</a>"));
		assertTrue(bar, bar.contains("<a href='javascript:doJumpPage(5)' class='curPageColor'>5</a>"));

		bar = twoNumberBar("number", 3);
		assertTrue(bar, bar.contains("<a href=\"list.action?curPage=3&pageSize=10\" class='curPageColor'>3</a>"));
		assertTrue(bar, bar.contains("<a href=\"list.action?curPage=4&pageSize=10\" >4</a>"));

		bar = twoNumberBar("jsNumber", 3);
		assertTrue(bar, bar.contains("<a href='javascript:doJumpPage(3)' class='curPageColor'>3</a>"));
		assertTrue(bar, bar.contains("<a href='javascript:doJumpPage(4)' >4</a>"));
	}

	@Test
	public void olderCopyClosesItsScriptBarsAndLinksTheTwoNumberWindowRight() {
		String bar = olderTwoNumberBar("jsNumber");
		// The script themes must end with a closed link followed by the closing div.
		assertTrue(bar, bar.endsWith("</a></div>"));
		assertTrue(bar, bar.contains("<a href='javascript:doJumpPage(3)' class='curPageColor'>3</a>"));

		bar = olderTwoNumberBar("jsText");
		assertTrue(bar, bar.endsWith("</a></div>"));
	}

	@Test
	public void windowIsPulledBackNearTheLastPage() {
		// 200 rows at size 10 make 20 pages; at page 19 the default window is pulled back to pages
		// 16 through 20 so that it stops at the last page, and 15 is left out.
		String bar = end(pages("jsNumber", 19, 200));
		for (int page = 16; page <= 20; page++) {
			assertTrue(bar, bar.contains(">" + page + "</a>"));
		}
		assertFalse(bar, bar.contains(">15</a>"));
	}

	@Test
	public void funMethodReplacesDoJumpPage() {
		Pages pages = pages("jsText", 2, 30);
		// funMethod names the script function that every previous and next link calls.
		pages.setFunMethod("goTo");
		String bar = end(pages);
		assertTrue(bar, bar.contains("<a href='javascript:goTo(1)'>[上一页]</a><a href='javascript:goTo(3)'>[下一页]</a>"));
		assertFalse(bar, bar.contains("doJumpPage"));
	}

	@Test
	public void paramsAreWrittenEscaped() {
		Pages pages = pages("text", 1, 30);
		// Added parameters follow curPage and pageSize in every link, URL-encoded, so & becomes
		// %26 and < becomes %3C.
		pages.addParameter("q", "a&b<c");
		String bar = end(pages);
		assertTrue(bar, bar.contains("list.action?curPage=2&pageSize=10&q=a%26b%3Cc\">[下一页]"));
	}
}
