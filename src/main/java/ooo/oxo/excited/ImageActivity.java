package ooo.oxo.excited;

/** Shows the picture at the intent's url; a web view shows a picture as it shows a page. */
public class ImageActivity extends BrowserActivity {
}
