/*
 * Shows a picture of an element's atomic structure. onCreateView reads the element from the
 * arguments, turns its image name into a drawable resource id by a name lookup, and sets that
 * drawable on the image view. An empty name, or a name with no matching drawable, leaves the image
 * view as the layout defines it.
 */
package com.bk.advance.chemik.fragment.element;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.pro.R;

public class ElementAtomicStructureFragment extends SherlockFragment {

	private ElementInfo element;
	private ImageView atomicImage;

	private View body;

	public static Fragment newInstance(ElementInfo element) {
		Fragment f = new ElementAtomicStructureFragment();

		Bundle args = new Bundle();
		args.putSerializable("element", element);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		body = inflater.inflate(R.layout.element_atomic_structure, null);

		element = (ElementInfo) getArguments().getSerializable("element");

		atomicImage = (ImageView) body
				.findViewById(R.id.element_atomic_structure_image);
		// An empty image name means there is no picture, so the lookup is skipped.
		if (!"".equals(element.getImageName())) {
			int resource = getDrawableResourceByName(element.getImageName());
			// getIdentifier returns 0 when no resource matches, so only a positive id loads a
			// drawable.
			if (resource > 0) {
				Drawable drawable = getResources().getDrawable(resource);
				atomicImage.setImageDrawable(drawable);
			}
		}

		return body;
	}

	/**
	 * Builds a fully qualified name of the form package:drawable/name, which is why the type and
	 * package arguments can be null; an image name x becomes the package name followed by
	 * :drawable/x.
	 */
	private int getDrawableResourceByName(String resourceName) {
		return getResources().getIdentifier(
				getPackageName() + ":drawable/" + resourceName, null, null);
	}

	/**
	 * The package part is read from a string resource rather than taken from the running context.
	 */
	private String getPackageName() {
		return getResources().getString(
				com.example.chemikpaid.R.string.package_name);
	}

}
