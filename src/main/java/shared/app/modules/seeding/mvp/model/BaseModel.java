package shared.app.modules.seeding.mvp.model;

/**
 * A page model that lets go of what it holds when the page's views are gone.
 */
public abstract class BaseModel {
    public void onDestroyView() {
    }
}
