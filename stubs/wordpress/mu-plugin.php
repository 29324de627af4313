<?php
/**
 * Plugin Name: App settings (local stand-in)
 * Description: Stands in for the site's own app plugin, which cannot be had here: the route
 * wordroid/v2/settings (the app's home screen: version, category tabs, sections with their latest
 * posts) and the extra REST fields the app reads (posts: author_name, featured_image,
 * category_details, comment_count; categories: image_url, status). Everything is computed from the
 * site's real posts and categories. start.sh installs it as a must-use plugin.
 */

// The app writes comments without logging in.
add_filter('rest_allow_anonymous_comments', '__return_true');
// The app may send several comments in a row.
add_filter('wp_is_comment_flood', '__return_false', 99);

/** Address of an image attachment in the size lists and headers show, or null. */
function app_image_url($attachment_id) {
	if (!$attachment_id) {
		return null;
	}
	$url = wp_get_attachment_image_url($attachment_id, 'medium_large');
	return $url ? $url : null;
}

function app_category_image($term_id) {
	return app_image_url((int) get_term_meta($term_id, 'image_id', true));
}

/** "on" hides the category from the app's category grid, "off" shows it. */
function app_category_status($term_id) {
	return get_term_meta($term_id, 'app_hidden', true) ? 'on' : 'off';
}

function app_category_details($term) {
	return array(
		'id' => (int) $term->term_id,
		'count' => (int) $term->count,
		'name' => $term->name,
		'slug' => $term->slug,
		'image_url' => app_category_image($term->term_id),
		'status' => app_category_status($term->term_id),
	);
}

/** The categories the app shows: those with published posts, in the order they were made. */
function app_categories() {
	return get_terms(array('taxonomy' => 'category', 'hide_empty' => true, 'orderby' => 'term_id', 'order' => 'ASC'));
}

function app_settings() {
	$tabs = array();
	$sections = array();
	foreach (app_categories() as $term) {
		$tabs[] = $term->term_id . ' ' . $term->name;
		$posts = array();
		$query = get_posts(array('category' => $term->term_id, 'numberposts' => 5, 'post_status' => 'publish'));
		foreach ($query as $post) {
			$posts[] = array(
				'id' => $post->ID,
				'img' => app_image_url(get_post_thumbnail_id($post)),
				'title' => get_the_title($post),
			);
		}
		$sections[] = array(
			'title' => $term->name,
			'image' => app_category_image($term->term_id),
			'category_id' => (int) $term->term_id,
			'post_count' => (int) $term->count,
			'type' => (int) get_term_meta($term->term_id, 'section_type', true),
			'posts' => $posts,
		);
	}
	return array(
		'app_version' => (int) get_option('app_version', 1),
		'update_title' => (string) get_option('app_update_title', ''),
		'categories' => $tabs,
		'sections' => $sections,
	);
}

add_action('rest_api_init', function () {
	register_rest_route('wordroid/v2', '/settings', array(
		'methods' => 'GET',
		'callback' => 'app_settings',
		'permission_callback' => '__return_true',
	));

	$contexts = array('view', 'edit', 'embed');
	register_rest_field('post', 'author_name', array(
		'get_callback' => function ($post) {
			return get_the_author_meta('display_name', get_post_field('post_author', $post['id']));
		},
		'schema' => array('type' => 'string', 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('post', 'featured_image', array(
		'get_callback' => function ($post) {
			$id = get_post_thumbnail_id($post['id']);
			if (!$id) {
				return null;
			}
			return array('url' => app_image_url($id), 'source_url' => wp_get_attachment_url($id));
		},
		'schema' => array('type' => array('object', 'null'), 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('post', 'category_details', array(
		'get_callback' => function ($post) {
			// In the order of the post's categories field.
			$ids = isset($post['categories']) ? $post['categories'] : wp_list_pluck(get_the_category($post['id']), 'term_id');
			return array_map(function ($id) {
				return app_category_details(get_term($id, 'category'));
			}, $ids);
		},
		'schema' => array('type' => 'array', 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('post', 'comment_count', array(
		'get_callback' => function ($post) {
			return (int) get_comments_number($post['id']);
		},
		'schema' => array('type' => 'integer', 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('category', 'image_url', array(
		'get_callback' => function ($term) {
			return app_category_image($term['id']);
		},
		'schema' => array('type' => array('string', 'null'), 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('category', 'status', array(
		'get_callback' => function ($term) {
			return app_category_status($term['id']);
		},
		'schema' => array('type' => 'string', 'context' => $contexts, 'readonly' => true),
	));
	register_rest_field('comment', 'reply_count', array(
		'get_callback' => function ($comment) {
			return (int) get_comments(array('parent' => $comment['id'], 'status' => 'approve', 'count' => true));
		},
		'schema' => array('type' => 'integer', 'context' => $contexts, 'readonly' => true),
	));
});
