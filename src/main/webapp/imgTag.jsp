<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="r" uri="/WEB-INF/renvano-tags.tld" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>imgTag</title></head>
<body>
<r:img width="${param.width}" height="${param.height}" src="${param.src}" onerror="${param.onerror}" id="${param.id}"
	cssclass="${param.cssclass}" onclick="${param.onclick}" title="${param.title}" alt="${param.alt}" defaulImg="${param.defaulImg}"/>
</body>
</html>
