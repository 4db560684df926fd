/* Small helpers shared by the channel pages. Data from Java or the server is put on the page
   with textContent only, never as HTML. */
var BZ = {
    /* The bridge object the Java side registered under this name, or null outside the app. */
    bridge: function (name) {
        return (typeof window[name] === 'object' && window[name]) ? window[name] : null;
    },
    /* Parses JSON text; null for null, "" or text that is not JSON. */
    parse: function (text) {
        if (text === null || text === undefined || text === '') { return null; }
        if (typeof text !== 'string') { return text; }
        try { return JSON.parse(text); } catch (e) { return null; }
    },
    el: function (id) { return document.getElementById(id); },
    setText: function (id, text) {
        var e = BZ.el(id);
        if (e) { e.textContent = (text === null || text === undefined) ? '' : String(text); }
    },
    clear: function (e) { while (e.firstChild) { e.removeChild(e.firstChild); } },
    /* Appends <li> with the given text to a list and returns it. */
    addItem: function (list, text) {
        var li = document.createElement('li');
        li.textContent = text;
        list.appendChild(li);
        return li;
    },
    addButton: function (parent, label, onClick) {
        var b = document.createElement('button');
        b.textContent = label;
        b.onclick = onClick;
        parent.appendChild(document.createTextNode(' '));
        parent.appendChild(b);
        return b;
    },
    /* Finds the first array in a value: the value itself or one of its properties. */
    firstArray: function (v) {
        if (!v) { return []; }
        if (Object.prototype.toString.call(v) === '[object Array]') { return v; }
        for (var k in v) {
            if (Object.prototype.toString.call(v[k]) === '[object Array]') { return v[k]; }
        }
        return [];
    },
    /* "key: value, key: value" for the plain fields of an object. */
    describe: function (o) {
        if (o === null || typeof o !== 'object') { return String(o); }
        var parts = [];
        for (var k in o) {
            if (o[k] !== null && typeof o[k] !== 'object') { parts.push(k + ': ' + o[k]); }
        }
        return parts.join(', ');
    },
    /* Shows a server reply {code, msg} (or any text) in the message box with the given id. */
    showResult: function (id, result) {
        var r = BZ.parse(result);
        if (r && typeof r === 'object') {
            BZ.setText(id, (r.code === '0' || r.code === 0 ? '成功。' : '失败。') + (r.msg || ''));
        } else {
            BZ.setText(id, result);
        }
    },
    /* Query-string parameters of this page's URL. */
    query: function () {
        var out = {}, q = window.location.search.replace(/^\?/, '');
        if (!q) { return out; }
        var pairs = q.split('&');
        for (var i = 0; i < pairs.length; i++) {
            var kv = pairs[i].split('=');
            try {
                out[decodeURIComponent(kv[0])] = decodeURIComponent(kv.slice(1).join('=') || '');
            } catch (e) {
                out[kv[0]] = kv.slice(1).join('=');
            }
        }
        return out;
    }
};
