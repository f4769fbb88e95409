/* Shows or hides the links of a group of the manage page. */
function toggleLinks(id) {
    var list = document.getElementById(id);
    list.style.display = list.style.display == 'none' ? '' : 'none';
    return false;
}
