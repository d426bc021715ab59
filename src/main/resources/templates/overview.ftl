<#ftl output_format="XHTML">
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
<style>
    @page { size: A4 landscape; margin: 8mm; }
    body { font-family: sans-serif; font-size: 7pt; }
    table { width: 100%; border-collapse: collapse; table-layout: fixed; }
    table.next { page-break-before: always; }
    th, td { border: 0.5pt solid #999999; height: 5.5mm; padding: 0 1pt; overflow: hidden; white-space: nowrap; text-align: center; }
    .name { width: 40mm; text-align: left; }
    .weekend { background: #eeeeee; }
</style>
</head>
<body>
<#list pageItems as page>
<table<#if page?index gt 0> class="next"</#if>>
    <tr><th class="name"></th><#list page.months as month><th colspan="${month.days?c}">${month.name}</th></#list></tr>
    <tr><th class="name"></th><#list page.weeks as week><th colspan="${week.days?c}">${week.number?c}</th></#list></tr>
    <tr><th class="name"></th><#list page.daysOfWeek as dayOfWeek><th>${dayOfWeek}</th></#list></tr>
    <tr><th class="name"></th><#list page.days as day><th>${day?c}</th></#list></tr>
    <#list page.users as user>
    <tr><td class="name">${user.name!}</td><#list user.intervals as interval><td colspan="${interval.days?c}"<#if interval.selected> style="background: #${interval.color}"<#elseif interval.weekend> class="weekend"</#if>>${interval.label!}</td></#list></tr>
    </#list>
</table>
</#list>
</body>
</html>
