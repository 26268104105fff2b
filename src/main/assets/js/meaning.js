// The meaning page: one block per dictionary (meaning_template.html), filled and driven by the app
// through javascript: calls; taps are sent back as dbevent://method&argument links.
function el(id) {
    return document.getElementById(id);
}

function show(id, visible) {
    if (el(id)) {
        el(id).style.display = visible ? 'block' : 'none';
    }
}

// The blocks of all dictionaries, and the ids of the folded ones (a JSON array).
function setMeaningContent(html, hidden) {
    el('content').innerHTML = html;
    var ids = hidden ? JSON.parse(hidden) : [];
    for (var i = 0; i < ids.length; i++) {
        show('meaning-' + ids[i], false);
    }
    showFirstAllTab();
    location.href = 'dbevent://onMeaningLoaded&';
}

// Folds or unfolds a dictionary's meaning; the app keeps the folded ones.
function toggleDict(id) {
    var folded = el('meaning-' + id).style.display == 'none';
    show('meaning-' + id, folded);
    location.href = 'dbevent://' + (folded ? 'onMeaningShown&' : 'onMeaningHidden&') + id;
}

function showDictionaryMeaningWithId(id) {
    show('meaning-' + id, true);
}

function jumpToSelectDict(id) {
    if (el(id)) {
        el(id).scrollIntoView(true);
    }
}

function showDictMeaning(id) {
    show(id, true);
}

function hideDictMeaning(id) {
    show(id, false);
}

// The meaning an online dictionary answered with, shown in its block.
function showOnlineDict(defId, html, id, meaningId) {
    if (el(defId)) {
        el(defId).innerHTML = html;
    }
    show(id, true);
    show(meaningId, true);
}

function updatePicDictWithURL(url) {
    el('wikipic-img').src = url;
    show('wikipic', true);
}

// A dictionary's name, word and meaning as the page shows them, for sharing, on one line with its
// parts set apart by " | ": the app takes the line feeds out of the shared text.
function getDictMeaningAsText(id) {
    return el(id) ? (el(id).querySelector('.name').innerText + '\n' + el('meaning-' + id).innerText).replace(/\s*\n\s*/g, ' | ') : '';
}

// Tabs: the dictionaries (all), or one other content (definition, synonyms, picture) instead.
function showFirstAllTab() {
    show('tab', false);
    show('content', true);
}

function showOtherTab(html) {
    el('tab').innerHTML = html;
    show('content', false);
    show('tab', true);
}

function showPicTab(url) {
    showOtherTab('<img class="picture" src="' + url + '"/><br/><a href="dbevent://changePictureImage&">Change picture</a>');
}

function showOptionContent() {
    show('options', true);
}

function scrollToTopPage() {
    window.scrollTo(0, 0);
}

// The speaker of a word: busy while its sound is fetched.
function setSoundBusy(busy) {
    var buttons = document.querySelectorAll('a.button');
    for (var i = 0; i < buttons.length; i++) {
        buttons[i].style.opacity = busy ? '0.3' : '1';
    }
}

function onSoundLoading(word) {
    setSoundBusy(true);
}

function onSoundLoadingExt(language) {
    setSoundBusy(true);
}

function onSoundLoaded(word) {
    setSoundBusy(false);
}

function onSoundLoadedExt(file) {
    setSoundBusy(false);
}
