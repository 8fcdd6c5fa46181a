/*
 * Fetches pages from the running app over HTTP and checks the markup they return by searching for
 * exact fragments. get sends a plain GET and returns the raw bytes; page adds the status 200 check
 * and decodes the body as UTF-8. Most tests go through page, and only the image test uses get
 * directly so that it can read headers and binary content.
 */
package action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The three actions as a browser meets them, from the app that the build starts on the port
 * it.port.
 */
public class PageTagActionIT {

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private static HttpResponse<byte[]> get(String path) throws Exception {
		// The path is appended after a slash, so callers pass it without a leading one, with its
		// query string included.
		URI uri = URI.create("http://localhost:" + System.getProperty("it.port") + "/" + path);
		return CLIENT.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	private static String page(String path) throws Exception {
		HttpResponse<byte[]> response = get(path);
		// The path is the assertion message, so a failure names the request that did not answer
		// 200.
		assertEquals(path, 200, response.statusCode());
		return new String(response.body(), StandardCharsets.UTF_8);
	}

	@Test
	public void propertyShowsStr() throws Exception {
		assertTrue(page("property.action").contains("王二小王明王日月"));
	}

	@Test
	public void pageTagShowsRowsAndTextBar() throws Exception {
		String page = page("pageTag.action?curPage=3&pageSize=10&theme=text");
		// Page 3 at size 10 covers rows (3-1)*10+1 = 21 through 3*10 = 30, so rows 20 and 31 must
		// both be absent.
		assertTrue(page.contains("张三21<br/>") && page.contains("张三30<br/>"));
		assertFalse(page.contains("张三20<br/>") || page.contains("张三31<br/>"));
		assertTrue(page.contains("[第3页][共10页]"));
		// The previous and next links repeat the request's own query, with only curPage moved down
		// or up by one.
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=2&pageSize=10&theme=text\">[上一页]</a>"));
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=4&pageSize=10&theme=text\">[下一页]</a>"));
	}

	@Test
	public void pageTagDefaultsAndJumpLink() throws Exception {
		String page = page("pageTag.action");
		// With no parameters the bar starts on page 1 with ten rows, and curPage=2 alone reaches
		// row 20, so the default size is ten.
		assertTrue(page.contains("张三1<br/>") && page.contains("张三10<br/>") && !page.contains("张三11<br/>"));
		// the text theme's jump link carries curPage alone
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=1\" id=\"jumpPage\">"));
		assertTrue(page("pageTag.action?curPage=2").contains("张三20<br/>"));
	}

	@Test
	public void pageTagPastTheLastPageShowsNoRows() throws Exception {
		// The text bar reports ten pages at this size, so page 11 starts past the last row and no
		// row text appears.
		assertFalse(page("pageTag.action?curPage=11&pageSize=10").contains("张三"));
	}

	@Test
	public void numberTheme() throws Exception {
		String page = page("pageTag.action?curPage=4&pageSize=5&theme=number");
		// Page 4 at size 5 covers rows 16 to 20.
		assertTrue(page.contains("张三16<br/>") && page.contains("张三20<br/>") && !page.contains("张三21<br/>"));
		assertTrue(page.contains("第4页/共20页"));
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=2&pageSize=5&theme=number\" >2</a>"));
		// The current page's link carries the curPageColor class where the other number links have
		// only a space before the bracket.
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=4&pageSize=5&theme=number\" class='curPageColor'>4</a>"));
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=6&pageSize=5&theme=number\" >6</a>"));
		assertTrue(page.contains("<a href=\"pageTag.action?curPage=20&pageSize=5&theme=number\">末页</a>"));
		// In this theme the jump link is written with no href.
		assertTrue(page.contains("<a  id=\"jumpPage\">"));
	}

	@Test
	public void jsNumberTheme() throws Exception {
		String page = page("pageTag.action?curPage=4&pageSize=5&theme=jsNumber");
		assertTrue(page.contains("function doJumpPage(page)"));
		// The script themes link to calls of doJumpPage with a page number rather than to the url,
		// and the page defines that function itself.
		assertTrue(page.contains("<a href='javascript:doJumpPage(3)'>上一页</a>"));
		assertTrue(page.contains("<a href='javascript:doJumpPage(4)' class='curPageColor'>4</a>"));
		assertTrue(page.contains("<a href='javascript:doJumpPage(5)'>下一页</a>"));
	}

	@Test
	public void jsTextTheme() throws Exception {
		String page = page("pageTag.action?curPage=4&pageSize=5&theme=jsText");
		assertTrue(page.contains("[第4页][共20页]"));
		assertTrue(page.contains("<a href='javascript:doJumpPage(3)'>[上一页]</a><a href='javascript:doJumpPage(5)'>[下一页]</a>"));
	}

	@Test
	public void imgTagWritesTheGivenSrc() throws Exception {
		String page = page("imgTag.action?src=images/NoImg.GIF&defaulImg=images/other.png&cssclass=pic&alt=x");
		// The given src exists, so neither fallback image is used, and cssclass comes out as the
		// class attribute.
		assertTrue(page, page.contains("<img  src=\"images/NoImg.GIF\" class=\"pic\" alt=\"x\" />"));
	}

	@Test
	public void imgTagFallsBack() throws Exception {
		// A src that does not exist, or no src at all, falls back to defaulImg when given and
		// otherwise to images/NoImg.GIF.
		assertTrue(page("imgTag.action?src=images/none.png").contains("<img  src=\"images/NoImg.GIF\""));
		assertTrue(page("imgTag.action?src=images/none.png&defaulImg=images/other.png").contains("<img  src=\"images/other.png\""));
		assertTrue(page("imgTag.action?defaulImg=images/other.png").contains("<img  src=\"images/other.png\""));
	}

	@Test
	public void imgTagEscapesValuesAndNoImgIsServed() throws Exception {
		// The query decodes to a double quote and a less-than sign, which must come out as the
		// entities &quot; and &lt;.
		assertTrue(page("imgTag.action?title=%22%3Cb").contains(" title=\"&quot;&lt;b\""));
		HttpResponse<byte[]> image = get("images/NoImg.GIF");
		assertEquals(200, image.statusCode());
		assertTrue(image.headers().firstValue("Content-Type").get().startsWith("image/gif"));
		// Every GIF file begins with the ASCII bytes GIF, so this shows that image data came back.
		assertEquals("GIF", new String(image.body(), 0, 3, StandardCharsets.US_ASCII));
	}
}
