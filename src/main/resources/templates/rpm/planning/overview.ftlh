<!DOCTYPE html>
<html>
<head><title>Resource planning</title></head>
<body>
<h1>Resource planning</h1>

<h2>Groups</h2>
<ul>
<#list filterGroups as group>
    <li>
        <a href="group/${group.id?c}/apply">${group.title}</a>
        <#if currentFilter?? && currentFilter.id == group.id>(current)
            <#if allowEditFilter><form method="post" action="/rpm/group/${group.id?c}/delete"><button type="submit">delete</button></form></#if>
        </#if>
    </li>
</#list>
</ul>
<a href="group/reset">No group</a>

<#if currentSorting??>
<form method="post" action="sorting/${currentSorting.id?c}/reset">Users sorted by hand. <button type="submit">Reset the sorting</button></form>
</#if>

<h2>Filter</h2>
<form method="get" action="overview">
    <label>Positions
        <select name="positions" multiple>
            <#list positions as position><option value="${position.id}">${position.label}</option></#list>
        </select>
    </label>
    <input type="hidden" name="_positions" value="on">
    <label>Roles
        <select name="roles" multiple>
            <#list roles as role><option value="${role.id}">${role.label}</option></#list>
        </select>
    </label>
    <input type="hidden" name="_roles" value="on">
    <label>Users
        <select name="users" multiple>
            <#list users as user><option value="${user.id?c}">${user.nameLF}</option></#list>
        </select>
    </label>
    <input type="hidden" name="_users" value="on">
    <button type="submit">Apply</button>
    <a href="overview?reset">Reset</a>
</form>

<p><#if canEdit>You may edit the planning.<#else>You may view the planning.</#if></p>
</body>
</html>
