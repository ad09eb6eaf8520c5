<html><body><h1>${appName}</h1>
<ul><#list notes as n><li>${n}</li></#list></ul>
</body></html>
