<#-- BPS platform stand-in: the home page, the menus of the modules for the signed-in user. -->
<#import "/spring.ftl" as spring>
<!DOCTYPE html>
<html>
<head><title>BPS</title></head>
<body>
<h1>BPS</h1>
<ul>
<#list menu as item>
    <li><#if item.url??><a href="${item.url}"><@spring.message item.labelKey/></a><#else><@spring.message item.labelKey/></#if></li>
</#list>
</ul>
</body>
</html>
