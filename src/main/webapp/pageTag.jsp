<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ taglib prefix="r" uri="/WEB-INF/renvano-tags.tld" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>pageTag</title>
<style>.curPageColor { color: red; }</style>
<script>
	// Called by the jsNumber and jsText themes; keeps pageSize and the other parameters (theme).
	function doJumpPage(page) {
		var query = new URLSearchParams(location.search);
		query.set('curPage', page);
		query.set('pageSize', '${pageSize}');
		location.href = 'pageTag.action?' + query;
	}
	// The jump link of the text and number themes goes to the page typed beside it.
	document.addEventListener('click', function (event) {
		if (event.target.id == 'jumpPage') {
			event.preventDefault();
			doJumpPage(document.getElementById('curPageText').value);
		}
	});
</script>
</head>
<body>
<s:iterator value="listStr"><s:property/><br/>
</s:iterator>
<r:pages curPage="${curPage}" pageSize="${pageSize}" totalCount="100" url="pageTag.action" theme="${param.theme}"><s:param name="theme">${param.theme}</s:param></r:pages>
</body>
</html>
