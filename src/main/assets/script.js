// The article page's onclick handlers call these; the app's "Android" bridge does the work.
function imageClicked(index) {
    Android.imageClicked(index);
}

function siteUrlClicked(url) {
    Android.siteUrlClicked(url);
}
