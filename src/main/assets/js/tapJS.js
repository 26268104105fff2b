// Tap mode: every word of the page becomes a tappable span; a tap sends the word with its
// neighbours to the app (dbevent://webview_onWLinkClicked).
function wlinkClicked(span) {
    var near = function (el) {
        return el && el.tagName == 'SPAN' ? el.textContent.trim() : '';
    };
    var words = [near(span.previousElementSibling), span.textContent.trim(), near(span.nextElementSibling)];
    location.href = 'dbevent://webview_onWLinkClicked&' + encodeURIComponent(JSON.stringify(words));
}

function wrapWords(node) {
    if (node.nodeType == 3) {
        var parts = node.textContent.split(' ');
        for (var i = 0; i < parts.length; i++) {
            if (parts[i].trim().length > 0) {
                var span = document.createElement('span');
                span.textContent = parts[i] + ' ';
                span.setAttribute('onclick', 'wlinkClicked(this)');
                node.parentNode.insertBefore(span, node);
            }
        }
        node.parentNode.removeChild(node);
    } else if (node.nodeType == 1 && node.tagName != 'A' && node.tagName != 'SCRIPT'
            && node.tagName != 'STYLE' && !node.hasAttribute('onclick')) {
        var children = Array.prototype.slice.call(node.childNodes);
        for (var j = 0; j < children.length; j++) {
            wrapWords(children[j]);
        }
    }
}

function switchToTapMode() {
    var roots = document.querySelectorAll('div.meaning');
    if (roots.length == 0) {
        roots = [document.body];
    }
    for (var i = 0; i < roots.length; i++) {
        wrapWords(roots[i]);
    }
    location.href = 'dbevent://webview_switchToTapModeDone&' + roots.length;
}
