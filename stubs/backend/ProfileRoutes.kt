// Stand-in for the gym's REST backend: profile endpoints.
package backend

fun GymServer.profileRoutes() {
}
