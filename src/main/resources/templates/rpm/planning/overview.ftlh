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
            <#if allowEditFilter><a href="/rpm/group/${group.id?c}/delete">delete</a></#if>
        </#if>
    </li>
</#list>
</ul>
<a href="group/reset">No group</a>

<#if currentSorting??>
<p>Users sorted by hand. <a href="sorting/${currentSorting.id?c}/reset">Reset the sorting</a></p>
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
