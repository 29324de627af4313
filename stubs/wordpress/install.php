<?php
/**
 * Installs the local WordPress site that stands in for the news site the app reads, and fills it
 * from data.json beside this file. Run by start.sh (as root, with HTTP_HOST set to the site's host):
 *   php install.php install   runs WordPress's installer unless the site is installed
 *   php install.php fill      loads the sample data unless it was loaded before
 */

$mode = isset($argv[1]) ? $argv[1] : '';
$_SERVER['HTTP_HOST'] = getenv('HTTP_HOST') ?: '127.0.0.1:8080';
$_SERVER['SERVER_NAME'] = preg_replace('/:.*/', '', $_SERVER['HTTP_HOST']);
$_SERVER['SERVER_PORT'] = '80';
$_SERVER['REQUEST_URI'] = '/';
$_SERVER['REQUEST_METHOD'] = 'GET';
$data = json_decode(file_get_contents(__DIR__ . '/data.json'), true);

if ($mode === 'install') {
	define('WP_INSTALLING', true);
	require '/usr/share/wordpress/wp-load.php';
	require_once ABSPATH . 'wp-admin/includes/upgrade.php';
	if (is_blog_installed()) {
		echo "[wordpress] site already installed\n";
		exit(0);
	}
	$site = $data['site'];
	// No mail can be sent from here: skip the "new site" mail.
	add_filter('pre_wp_mail', '__return_false');
	$result = wp_install($site['title'], $site['admin_user'], $site['admin_email'], true, '', $site['admin_password']);
	echo "[wordpress] installed site, admin user id {$result['user_id']}\n";
	exit(0);
}

if ($mode !== 'fill') {
	fwrite(STDERR, "usage: php install.php install|fill\n");
	exit(2);
}

require '/usr/share/wordpress/wp-load.php';
require_once ABSPATH . 'wp-admin/includes/image.php';
require_once ABSPATH . 'wp-admin/includes/file.php';
require_once ABSPATH . 'wp-admin/includes/media.php';

if (get_option('local_sample_data')) {
	echo "[wordpress] sample data already loaded\n";
	exit(0);
}
wp_set_current_user(1);

$site = $data['site'];
update_option('blogdescription', $site['description']);
update_option('timezone_string', 'UTC');
update_option('comment_moderation', 0);
update_option('comment_previously_approved', 0);
update_option('comments_notify', 0);
update_option('moderation_notify', 0);
update_option('default_comment_status', 'open');
update_option('app_version', (int) $site['app_version']);
update_option('app_update_title', $site['update_title']);
global $wp_rewrite;
$wp_rewrite->set_permalink_structure('/%year%/%monthnum%/%postname%/');
flush_rewrite_rules();

// Start from an empty site: WordPress's sample post and pages, or what an interrupted fill left.
$old = get_posts(array('post_type' => array('post', 'page', 'attachment'), 'post_status' => 'any', 'numberposts' => -1, 'fields' => 'ids'));
foreach ($old as $id) {
	if (get_post_type($id) === 'attachment') {
		wp_delete_attachment($id, true);
	} else {
		wp_delete_post($id, true);
	}
}

/** A solid-colour PNG placeholder uploaded as an attachment of $parent. */
function local_image($name, $color, $parent, $date) {
	$img = imagecreatetruecolor(1200, 750);
	list($r, $g, $b) = sscanf($color, '#%02x%02x%02x');
	imagefill($img, 0, 0, imagecolorallocate($img, $r, $g, $b));
	ob_start();
	imagepng($img, null, 9);
	$bits = ob_get_clean();
	imagedestroy($img);
	$upload = wp_upload_bits($name . '.png', null, $bits, substr($date, 0, 4) . '/' . substr($date, 5, 2));
	if (!empty($upload['error'])) {
		fwrite(STDERR, $upload['error'] . "\n");
		exit(1);
	}
	$id = wp_insert_attachment(array(
		'post_mime_type' => 'image/png',
		'post_title' => $name,
		'post_status' => 'inherit',
		'post_date' => $date,
		'guid' => $upload['url'],
	), $upload['file'], $parent, true);
	if (is_wp_error($id)) {
		fwrite(STDERR, $id->get_error_message() . "\n");
		exit(1);
	}
	wp_update_attachment_metadata($id, wp_generate_attachment_metadata($id, $upload['file']));
	return $id;
}

function local_term($item, $taxonomy) {
	$term = get_term_by('slug', $item['slug'], $taxonomy);
	if ($term) {
		return $term->term_id;
	}
	$term = wp_insert_term($item['name'], $taxonomy, array('slug' => $item['slug'], 'description' => isset($item['description']) ? $item['description'] : ''));
	if (is_wp_error($term)) {
		fwrite(STDERR, $term->get_error_message() . "\n");
		exit(1);
	}
	return $term['term_id'];
}

$categories = array();
foreach ($data['categories'] as $item) {
	$categories[$item['slug']] = local_term($item, 'category');
	update_term_meta($categories[$item['slug']], 'section_type', (int) $item['section_type']);
}
$tags = array();
foreach ($data['tags'] as $item) {
	$tags[$item['slug']] = local_term($item, 'post_tag');
}
// Made after the tags, so that the tags keep their ids. "hidden" gives the category status "on".
foreach ($data['categories_without_posts'] as $item) {
	$categories[$item['slug']] = local_term($item, 'category');
	if (!empty($item['hidden'])) {
		update_term_meta($categories[$item['slug']], 'app_hidden', 1);
	}
}

$authors = array();
foreach ($data['posts'] as $item) {
	$name = $item['author'];
	if (isset($authors[$name])) {
		continue;
	}
	$login = sanitize_user(strtolower(str_replace(' ', '.', $name)), true);
	$user = get_user_by('login', $login);
	$authors[$name] = $user ? $user->ID : wp_insert_user(array(
		'user_login' => $login,
		'user_pass' => wp_generate_password(),
		'user_email' => $login . '@example.com',
		'display_name' => $name,
		'first_name' => explode(' ', $name)[0],
		'role' => 'author',
	));
}

// Posts first, with fixed ids from 101 on (attachments then take the ids after them).
$posts = array();
foreach ($data['posts'] as $i => $item) {
	$id = wp_insert_post(array(
		'import_id' => 101 + $i,
		'post_type' => 'post',
		'post_status' => 'publish',
		'post_title' => $item['title'],
		'post_name' => $item['slug'],
		'post_date' => $item['date'],
		'post_date_gmt' => $item['date'],
		'post_author' => $authors[$item['author']],
		'post_content' => '',
		'comment_status' => 'open',
		'post_category' => array_map(function ($slug) use ($categories) {
			return $categories[$slug];
		}, $item['categories']),
	), true);
	if (is_wp_error($id)) {
		fwrite(STDERR, $id->get_error_message() . "\n");
		exit(1);
	}
	wp_set_post_terms($id, array_map(function ($slug) use ($tags) {
		return $tags[$slug];
	}, $item['tags']), 'post_tag');
	$posts[$item['slug']] = $id;
}

foreach ($data['posts'] as $item) {
	$id = $posts[$item['slug']];
	$image = local_image($item['slug'], $item['color'], $id, $item['date']);
	set_post_thumbnail($id, $image);
	$content = '';
	foreach ($item['paragraphs'] as $paragraph) {
		if ($paragraph === '{{img}}') {
			$content .= '<figure class="wp-block-image"><img src="' . esc_url(wp_get_attachment_url($image)) . '" alt="' . esc_attr($item['title']) . '" class="wp-image-' . $image . '"/></figure>' . "\n";
			continue;
		}
		$paragraph = preg_replace_callback('/\{\{link:([a-z0-9-]+)\}\}/', function ($m) use ($posts) {
			return esc_url(get_permalink($posts[$m[1]]));
		}, $paragraph);
		$content .= '<p>' . $paragraph . '</p>' . "\n";
	}
	wp_update_post(array('ID' => $id, 'post_content' => $content));

	$minutes = 30;
	foreach ($item['comments'] as $comment) {
		$parent = 0;
		foreach (array_merge(array($comment), $comment['replies']) as $entry) {
			$date = date('Y-m-d H:i:s', strtotime($item['date']) + 60 * $minutes);
			$minutes += 45;
			$cid = wp_insert_comment(array(
				'comment_post_ID' => $id,
				'comment_author' => $entry['author'],
				'comment_author_email' => $entry['email'],
				'comment_author_IP' => '127.0.0.1',
				'comment_content' => $entry['content'],
				'comment_parent' => $parent,
				'comment_approved' => 1,
				'comment_date' => $date,
				'comment_date_gmt' => $date,
			));
			if (!$parent) {
				$parent = $cid;
			}
		}
	}
}

foreach (array_merge($data['categories'], $data['categories_without_posts']) as $item) {
	$image = local_image('category-' . $item['slug'], $item['color'], 0, $data['posts'][0]['date']);
	update_term_meta($categories[$item['slug']], 'image_id', $image);
}

update_option('local_sample_data', time());
echo '[wordpress] loaded ' . count($posts) . " posts\n";
